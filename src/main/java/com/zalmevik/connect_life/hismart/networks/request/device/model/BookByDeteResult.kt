/*
 * Holds result and error codes, an error text and the taken periods, which
 * GetBookInfoByDateSuccessConsumer forwards whole.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class BookByDeteResult(
    val resultCode: Int,
    val errorCode: Int,
    val errorDesc: String,
    val list: List<BookByDeteInfo>
)
