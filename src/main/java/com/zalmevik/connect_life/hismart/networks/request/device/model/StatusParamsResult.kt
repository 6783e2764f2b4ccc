/*
 * Carries the outcome of a device status query: result and error codes, how long the status stays
 * valid, and the WiFi ID and name taken from params.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class StatusParamsResult(
    //结果码
    val resultCode: Int,
    //错误码
    val errorCode: Int,
    //错误描述
    val errorDesc: String,
    //设备状态有效时长
    val duration:Long,
    //params中的wifiid
    var wifiid:String,
    //params中的name
    val name: String,
) {
    /**
     * deviceId is declared in the body, so it starts empty, must be set after construction, and is
     * excluded from equals, hashCode, toString and copy.
     */
    var deviceId:String = ""
}
