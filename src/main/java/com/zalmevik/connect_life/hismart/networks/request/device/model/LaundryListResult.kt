/*
 * Wraps a laundry list response: result and error codes plus LaundryBean entries.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class LaundryListResult(
    val resultCode: Int,
    val errorCode: Int,
    val mongoLaundryList: List<LaundryBean>
)
