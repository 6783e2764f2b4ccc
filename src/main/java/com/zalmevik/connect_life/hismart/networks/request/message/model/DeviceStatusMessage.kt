/*
 * Pairs a device's status string and ids with its properties as a Gson JsonObject.
 */
package com.zalmevik.connect_life.hismart.networks.request.message.model

import com.google.gson.JsonObject

data class DeviceStatusMessage(
    val status: String,
    val wifiid: String,
    val deviceid: String,
    val properties: JsonObject
)
