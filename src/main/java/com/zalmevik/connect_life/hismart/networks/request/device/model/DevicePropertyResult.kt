/*
 * Both codes default to -1 when not given; devicesProperties is nullable, so check it before use.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class DevicePropertyResult(
    var resultCode: Int = -1,
    var errorCode: Int = -1,
    var errorDesc: String = "",
    val devicesProperties: List<DevicePropertyBean>?
)
