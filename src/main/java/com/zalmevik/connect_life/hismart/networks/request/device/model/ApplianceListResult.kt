/*
 * Wraps a reply's device list in a single field.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class ApplianceListResult(
    val deviceInfoList: List<DeviceInfo>
)
