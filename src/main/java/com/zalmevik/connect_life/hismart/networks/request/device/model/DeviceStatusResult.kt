/*
 * Shares DevicePropertyResult's -1 code defaults, but holds a nullable list of DeviceStatusBean
 * online states.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class DeviceStatusResult(
    var resultCode: Int = -1,
    var errorCode: Int = -1,
    var errorDesc: String = "",
    val devicesOnlineStatus: List<DeviceStatusBean>?
)
