package com.zalmevik.connect_life.hismart.networks.request

/**
 * Common fields of a reply; resultCode 0 means success.
 */
open class HiResponse(
    var resultCode: Int = -1,
    var errorCode: Long = -1L,
    var errorDesc: String = "",
    var resultMsg: String = ""
)
