package com.zalmevik.connect_life.hismart.networks.request.device.model

/**
 * Firmware news of a WiFi module; callers only pass the list on.
 */
class UpgradeInfo
