package com.zalmevik.connect_life.hismart.networks.request.device.model

/**
 * The reply of a registration; resultCode 0 with the new account's session.
 */
data class RegisterInfo(val resultCode: Int, val accessToken: String, val customerId: String, val subscriberId: String, val refreshToken: String)
