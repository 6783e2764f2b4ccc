/*
 * Carries a time window with booking, laundry and device ids; resultCode, errorCode and errorDesc
 * stay outside equals, copy and toString.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class ScanCodePastAvailableTimeResponse(
    val startTime: Long,
    val endTime: Long,
    val booking: String,
    val laundryId: String,
    val deviceId: String
) {

    var resultCode: Int? = null
    var errorCode: Int? = null
    var errorDesc: String? = null

}
