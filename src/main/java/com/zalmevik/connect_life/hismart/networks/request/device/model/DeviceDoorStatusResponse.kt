/*
 * Carries a device's door and remote-control-mode status; only these two constructor values take
 * part in the data class's equals, hashCode and toString, not the mutable fields below.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class DeviceDoorStatusResponse(
    val doorStatus: Int,// 是否开门状态
    val remoteControlMode: Int, // 是否处于遥控器模式
) {
    var errorCode: Int? = null // 错误码
    var errorDesc: String? = null// 错误描述
    var resultCode: Int? = null // 结果码
    /**
     * Identity fields default to empty strings rather than null.
     */
    var wifiId: String = ""
    var deviceId: String = ""
    var deviceType: String = ""
    var deviceName: String = ""
    var tag: String = ""
}
