/*
 * Holds the device details gathered when a push message needs device information, as mutable
 * properties of a data class, so equality, hashing and copy come from the generated members. Only
 * deviceStatus, statusTime and createdate have defaults (-1 and empty strings), so every other
 * value must be passed on construction. brandName and brandCode are typed Any, so they accept
 * whatever value is supplied.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

/**
 * 推送获取设备信息时，需要的一个新类
 * */
data class DeviceInfo2ForPushMsg(

    var wifiId: String,
    var deviceId: String,
    var deviceNickName: String,
    var deviceTypeName: String,
    var deviceCode: String,
    var deviceName: String,
    var brandName: Any,
    var brandCode: Any,
    var deviceTypeCode: String,
    var deviceSubTypeCode: String,
    var bindDate: String,
    var isAdmin: Int,
    var roomId: Int,
    var roomName: String,
    var ownerId: String,
    var useTime: Long,
    var deviceStatus: Int = -1,
    var statusTime: String = "",
    var createdate: String = "",
    var selectedProgram: Long,
    var timeRemaining: Long,
    var selectedBasicID: Int,
    var selectedDeviceId: Int,
    var programRemainingTime: Long,
    var duration: Long,
    var onlineStatus: Int,
    var IDCode: String,
    var IDMachine: String,
    var startTime: Long

) {
    // String values are quoted, unlike the generated data class output
    override fun toString(): String {
        // Builds the text by hand. Five labels start with a capital, such as SelectedProgram=,
        // unlike their property names. brandName and brandCode are left unquoted, so a brand of X
        // prints brandName=X, whereas a deviceId of A1 prints deviceId='A1'.
        return "DeviceInfo2ForPushMsg(wifiId='$wifiId', deviceId='$deviceId', deviceNickName='$deviceNickName', " +
                "deviceTypeName='$deviceTypeName', deviceCode='$deviceCode', deviceName='$deviceName', " +
                "brandName=$brandName, brandCode=$brandCode, deviceTypeCode='$deviceTypeCode', " +
                "deviceSubTypeCode='$deviceSubTypeCode', bindDate='$bindDate', isAdmin=$isAdmin, roomId=$roomId, " +
                "roomName='$roomName', ownerId='$ownerId', useTime=$useTime, deviceStatus=$deviceStatus, " +
                "statusTime='$statusTime', createdate='$createdate', SelectedProgram=$selectedProgram, " +
                "TimeRemaining=$timeRemaining, SelectedBasicID=$selectedBasicID, SelectedDeviceId=$selectedDeviceId, " +
                "ProgramRemainingTime=$programRemainingTime, duration=$duration, onlineStatus=$onlineStatus, " +
                "IDCode='$IDCode', IDMachine='$IDMachine', startTime=$startTime)"
    }
}
