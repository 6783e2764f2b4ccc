package com.zalmevik.connect_life.app_account.util

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.zalmevik.connect_life.core.global.customerId
import com.zalmevik.connect_life.hismart.networks.request.device.model.ClientLoginInfo
import com.zalmevik.connect_life.hismart.sql.account.LoginUserInfoRoom

/**
 * The signed-in session, cached in the preferences ("key_login_info" holds the sign-in reply), and
 * the row of each user who signed in on this device.
 */
object AccountUtils {
    private val preferences get() = SPUtils.getInstance("sp_wine_cooler")

    /**
     * The cached session with what signs it in again. The password is transient: Gson leaves it
     * out of the preferences, so a cached user reads back without it.
     */
    data class UserInfo(
        val loginName: String?,
        val subscriberId: String,
        val customerId: String,
        val token: String,
        val refreshToken: String,
        @Transient val password: String?,
        val email: String?,
        val loginSource: String?,
        val thirdPlatformId: String?
    )

    fun getUserInfo(): UserInfo? = GsonUtils.fromJson(preferences.getString("key_user_info", ""), UserInfo::class.java)

    fun cacheLoginInfo(info: ClientLoginInfo, password: String?, email: String?, loginSource: String?, thirdPlatformId: String?) {
        preferences.put("key_login_info", GsonUtils.toJson(info))
        val userInfo = UserInfo(email, info.subscriberId, info.customerId, info.accessToken, info.refreshToken, password, email, loginSource, thirdPlatformId)
        preferences.put("key_user_info", GsonUtils.toJson(userInfo))
    }

    fun updateRefreshToken(refreshToken: String, customerId: String) {
        LoginUserInfoRoom.loginUserInfoProvider().updateRefreshToken(refreshToken, customerId)
    }

    /**
     * Stores the cached user's row with the names and photo of their profile.
     */
    fun saveLoginUserInfoDatabase(firstName: String?, lastName: String?, photoUrl: String?) {
        val userInfo = getUserInfo() ?: return
        LoginUserInfoRoom.loginUserInfoProvider().insert(LoginUserInfoRoom.LoginUserInfo().apply {
            customer_id = userInfo.customerId
            login_name = userInfo.loginName
            email = userInfo.email
            psw = userInfo.password.orEmpty()
            refresh_token = userInfo.refreshToken
            login_source = userInfo.loginSource
            third_platform_id = userInfo.thirdPlatformId
            first_name = firstName
            last_name = lastName
            photo_url = photoUrl
        })
    }

    fun deleteCurrentUserInfoFromDatabase() {
        LoginUserInfoRoom.loginUserInfoProvider().deleteById(customerId)
    }

    fun clearLoginInfo() {
        preferences.remove("key_login_info")
        preferences.remove("key_user_info")
    }
}
