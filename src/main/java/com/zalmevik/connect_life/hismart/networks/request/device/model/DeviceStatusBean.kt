/*
 * Links device and wifi ids to a nested DeviceOnlineStatus; DeviceStatusResult holds a list of
 * these.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class DeviceStatusBean(
    val deviceid: String,
    val wifiid: String,
    val onlineStatus: DeviceOnlineStatus
)
