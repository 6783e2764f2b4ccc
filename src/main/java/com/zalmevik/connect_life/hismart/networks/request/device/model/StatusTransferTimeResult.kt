/*
 * Wraps the outcome of a device time query as result and error codes plus one TimeStatusInfo.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class StatusTransferTimeResult(
    //结果码
    val resultCode: Int,
    //错误码
    val errorCode: Int,
    //错误描述
    val errorDesc: String,
    //设备时间状态信息
    val statusInfo: TimeStatusInfo
)
