package com.zalmevik.connect_life.hismart.networks.request.device.model

import com.google.gson.JsonObject

/**
 * The warranty data of an appliance, as updateApplianceProfile writes it.
 */
data class ApplianceProfile(
    val wifiId: String,
    val auId: String,
    val purchaseDate: String,
    val warrantyEndDate: String,
    val applianceMedia: JsonObject?
)
