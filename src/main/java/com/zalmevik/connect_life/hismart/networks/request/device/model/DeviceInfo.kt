package com.zalmevik.connect_life.hismart.networks.request.device.model

import com.google.gson.JsonObject

/**
 * An appliance of the user's list; onlineStatus and properties are filled from two later lookups.
 */
data class DeviceInfo(
    val deviceId: String,
    val wifiId: String,
    var onlineStatus: OnlineStatus,
    var properties: JsonObject?
)
