/*
 * Pairs latitude and longitude as Double values, with no check on their ranges.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class GpsInfo(
    val latitude: Double,
    val longitude: Double
)
