/*
 * Holds mutable result and error codes, both -1 by default, plus an error description.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class JhlRegisterResult(
    var resultCode: Int = -1,
    var errorCode: Int = -1,
    var errorDesc: String = ""
)
