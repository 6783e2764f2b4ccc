/*
 * Wraps a reply's error code and its list of DeviceInfo2 entries.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class ApplianceListResult2(
    val errorCode: Int,
    val deviceInfoList: List<DeviceInfo2>
)
