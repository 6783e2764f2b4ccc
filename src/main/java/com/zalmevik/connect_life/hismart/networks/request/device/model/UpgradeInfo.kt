package com.zalmevik.connect_life.hismart.networks.request.device.model

/**
 * Firmware news of a WiFi module: its current and its new version.
 */
data class UpgradeInfo(
    val wifiId: String,
    val currentVersion: String,
    val newVersion: String
)
