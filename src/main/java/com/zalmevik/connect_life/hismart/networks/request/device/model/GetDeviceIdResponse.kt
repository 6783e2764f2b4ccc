/*
 * Holds one string, deviceId, as a response payload, in a data class with a single field.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class GetDeviceIdResponse(
    val deviceId: String
)
