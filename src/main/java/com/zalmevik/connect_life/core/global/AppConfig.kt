package com.zalmevik.connect_life.core.global

import android.app.Application
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connect_life.hismart.utils.DeviceUtil

/**
 * The session values of the app: the signed-in and the anonymous token, the push token, and the
 * serials and device id the account calls send.
 */
object AppConfig {
    var application: Application? = null

    @JvmField
    var accessToken = ""

    @JvmField
    var anonymousLoginToken = ""

    var fcmToken = ""

    var jhkDevSirial = ""

    var jhkDeviceId = ""

    /**
     * The serial this device signs in with: its Android id (empty where the system has none).
     */
    val jhlDevSirial: String by lazy { DeviceUtil.getAndroidId(SPUtils.context).orEmpty() }

    fun setAccessToken(token: String) {
        accessToken = token
    }

    fun getAnonymousLoginToken() = anonymousLoginToken
}
