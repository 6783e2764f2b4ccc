/*
 * Holds result and error codes, an optional error text, a booking id and its appliance records.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class AddBookInfoWithApplianceResult(
    val resultCode: Int,
    val errorCode: Int,
    val errorDesc: String?,
    val bookId: Long,
    val applianceBookRecordList: List<ApplianceBookRecord>
)
