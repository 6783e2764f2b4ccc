package com.zalmevik.connect_life.hismart.networks.request.device.model

/**
 * A washer (devType "003") or dryer ("004") of a laundry.
 */
data class Appliance(
    val deviceId: String,
    val wifiId: String,
    val devType: String,
    val applianceCode: String,
    val deviceStatus: String
)
