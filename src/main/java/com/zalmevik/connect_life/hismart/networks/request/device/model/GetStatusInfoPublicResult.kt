/*
 * Holds reassignable result and error fields plus an ArrayList of StatusInfo entries, which
 * callers can also modify in place.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class GetStatusInfoPublicResult(
    var resultCode: Int,
    var errorCode: Int,
    var errorDesc: String,
    val statusList: ArrayList<StatusInfo>
)
