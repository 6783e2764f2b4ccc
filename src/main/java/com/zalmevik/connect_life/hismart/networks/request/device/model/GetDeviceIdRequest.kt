/*
 * Carries one string field, heidi, as a request body; as a data class, its equality and copy
 * depend only on that field.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class GetDeviceIdRequest(
    val heidi: String
)
