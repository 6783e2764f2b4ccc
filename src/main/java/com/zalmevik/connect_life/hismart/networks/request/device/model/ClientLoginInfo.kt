package com.zalmevik.connect_life.hismart.networks.request.device.model

/**
 * The reply of a sign-in or a token refresh; also what the app caches of the session.
 */
data class ClientLoginInfo(
    val customerId: String,
    val subscriberId: String,
    val accessToken: String,
    val refreshToken: String
)
