/*
 * Holds one device's identity and status as returned by the device request layer, plus mutable
 * selection, time-range and online fields that sit outside the constructor.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class UserDeviceDetail(
    val deviceId: String,
    val wifiId: String,
    val devType: String,
    val applianceCode: String,
    var deviceStatus: String,
    val booking: String
) {
    var checked: Boolean = false
    var startTime: Long = 0
    var endTime: Long = 0
    var onlineStatus: Int = 1                       //0 离线 1 在线

    /**
     * Prints the constructor fields and checked only; startTime, endTime and onlineStatus are left
     * out, and because they live in the class body the data class equals and hashCode ignore them
     * as well.
     */
    override fun toString(): String {
        return "UserDeviceDetail(deviceId='$deviceId', wifiId='$wifiId', devType='$devType', applianceCode='$applianceCode', deviceStatus='$deviceStatus', booking='$booking', checked=$checked)"
    }
}
