/*
 * Holds one device record in the form Gson maps from JSON, with @SerializedName linking
 * capitalized keys such as SelectedProgram to camel-case properties. Constructor properties carry
 * the payload, while two body properties keep per-instance flags.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

import com.google.gson.annotations.SerializedName

data class DeviceInfo2 (
    var wifiId: String?,
    var deviceId: String?,
    var deviceNickName: String?,
    var deviceTypeName: String?,
    var deviceCode: String?,
    var deviceName: String?,
    var brandName: Any,
    var brandCode: Any,
    var deviceTypeCode: String?,
    var deviceSubTypeCode: String?,
    var bindDate: String?,
    var isAdmin: Int,
    var roomId:Int,
    var roomName:String?,
    var ownerId:String?,
    var useTime: Long,
    var deviceStatus: Int = -1,
    var statusTime: String = "",
    var createdate: String = "",
    @SerializedName("SelectedProgram") var selectedProgram : Long,
    @SerializedName("TimeRemaining") var timeRemaining : Long,
    @SerializedName("SelectedBasicID") var selectedBasicID : Int,
    @SerializedName("SelectedDeviceId") var selectedDeviceId: Int,
    @SerializedName("ProgramRemainingTime") var programRemainingTime : Long,
    var duration: Long,
    var onlineStatus: Int,
    var IDCode: String?,
    var IDMachine: String?
    )
{
    /**
     * Declared in the body, so equals, hashCode and the data-class toString skip it, and copy()
     * resets it to false instead of carrying it over.
     */
    var checked: Boolean = false
    /**
     * Also outside the constructor, so two records that differ only in this message are still
     * equal, and copy() resets it to an empty string.
     */
    var deviceErrorMessage: String = ""
    /**
     * Overrides the generated text to label the annotated fields by their JSON key names, quote
     * statusTime and createdate, and leave out checked and deviceErrorMessage.
     */
    override fun toString(): String {
        return "DeviceInfo2(wifiId=$wifiId, deviceId=$deviceId, deviceNickName=$deviceNickName, deviceTypeName=$deviceTypeName, deviceCode=$deviceCode, deviceName=$deviceName, brandName=$brandName, brandCode=$brandCode, deviceTypeCode=$deviceTypeCode, deviceSubTypeCode=$deviceSubTypeCode, bindDate=$bindDate, isAdmin=$isAdmin, roomId=$roomId, roomName=$roomName, ownerId=$ownerId, useTime=$useTime, deviceStatus=$deviceStatus, statusTime='$statusTime', createdate='$createdate', SelectedProgram=$selectedProgram, TimeRemaining=$timeRemaining, SelectedBasicID=$selectedBasicID, SelectedDeviceId=$selectedDeviceId, ProgramRemainingTime=$programRemainingTime, duration=$duration, onlineStatus=$onlineStatus, IDCode=$IDCode, IDMachine=$IDMachine)"
    }


}
