package com.zalmevik.connect_life.core.global

import com.zalmevik.connect_life.hismart.core.HiSmart

/**
 * The signed-in session as the requests see it: its token and its customer id.
 */
object AccountConst {
    @JvmField
    var jhkToken = ""

    /**
     * The token is also handed to HiSmart, whose requests carry it, and to AppConfig.
     */
    fun setJhkToken(token: String) {
        jhkToken = token
        HiSmart.instance.updateToken(token)
        AppConfig.accessToken = token
    }

    /**
     * Restores a cached sign-in: its customer id and token.
     */
    fun updateUserInfo(loginName: String?, subscriberId: String?, customerId: String, token: String, refreshToken: String?) {
        setCustomerId(customerId)
        setJhkToken(token)
    }

    fun resetUserInfo() {
        setCustomerId("")
        setJhkToken("")
    }
}
