/*
 * One device's status entry: an integer online state, a status time kept as text, and
 * DevicePropertie properties.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class DeviceStatus (
    val deviceid: String,
    val wifiid: String,
    val onlineStatus: Int,
    val statusTime: String,
    val properties:DevicePropertie
    )
