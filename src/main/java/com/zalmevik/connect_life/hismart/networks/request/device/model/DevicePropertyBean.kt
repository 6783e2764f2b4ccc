/*
 * Pairs device and wifi ids with nullable Gson JSON properties; DevicePropertyResult lists these.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

import com.google.gson.JsonObject

data class DevicePropertyBean (
    val deviceid: String,
    val wifiid: String,
    val properties: JsonObject?
)
