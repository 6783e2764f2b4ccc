package com.example.utils

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.zalmevik.connect_life.hismart.networks.request.account.model.UserProfile
import com.zalmevik.connect_life.hismart.networks.request.language.model.Region

/**
 * The signed-in user's profile and the region list, kept as JSON in shared preferences.
 *
 * The context is not read: screens call these while they are constructed, before they have one.
 * The preferences come from the application.
 */
object SpUserProfileUtils {
    private const val SP_NAME = "sp_user_profile"
    private const val KEY_USER_PROFILE = "key_user_profile"
    private const val KEY_REGION_RESULT = "key_region_result"

    /**
     * An empty profile until one is stored.
     */
    fun getUserProfile(context: Context?): UserProfile =
        GsonUtils.fromJson(SPUtils.getInstance(SP_NAME).getString(KEY_USER_PROFILE, "{}"), UserProfile::class.java)

    fun putUserProfile(context: Context?, userProfile: UserProfile) {
        SPUtils.getInstance(SP_NAME).put(KEY_USER_PROFILE, GsonUtils.toJson(userProfile))
    }

    /**
     * null until a list is stored.
     */
    fun getRegionResult(context: Context?): List<Region>? =
        GsonUtils.fromJson(SPUtils.getInstance(SP_NAME).getString(KEY_REGION_RESULT), GsonUtils.getListType(Region::class.java))

    fun putRegionResult(context: Context?, regionList: List<Region>) {
        SPUtils.getInstance(SP_NAME).put(KEY_REGION_RESULT, GsonUtils.toJson(regionList))
    }
}
