/*
 * Pairs a device's wifiId with its deviceId as one immutable value.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class DeviceBean(
    val wifiId: String,  //设备的wifiId
    val deviceId: String
)
