/*
 * Unlike DeviceStatusResult, the codes have no defaults, there is no error text, and the
 * DeviceStatus list is non-null.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class DeviceStatusListResult(
    val resultCode:Int,
    val errorCode:Int,
    val devicesProperties:List<DeviceStatus>
)
