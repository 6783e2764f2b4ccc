package com.zalmevik.connect_life.hismart.networks.request.device.model

/**
 * The reply of a registration; resultCode 0 with the new account's token.
 */
data class RegisterInfo(val resultCode: Int, val accessToken: String)
