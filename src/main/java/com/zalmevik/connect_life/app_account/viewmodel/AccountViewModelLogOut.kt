/*
 * Logs out for the configured device id; success blanks tokens in memory and storage, clears
 * loading and posts true to signOutLiveData, failure clears loading and posts false.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import com.blankj.utilcode.util.SPUtils
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.core.HiSmart

internal fun AccountViewModel.logOut() {
    HiSmart.instance.accountService().logout(AppConfig.jhkDeviceId) {

        success {
            // Credentials are blanked to empty strings, not removed, including the saved login
            // info in the sp_wine_cooler preferences.
            AppConfig.fcmToken = ""

            HiSmart.instance.updateToken("")

            AppConfig.accessToken = ""
            AppConfig.anonymousLoginToken = ""
            SPUtils.getInstance("sp_wine_cooler").put("key_login_info", "")


            LoggerUtil.e("signOut success: $it")

            updateLoadingStatus(false)

            signOutLiveData.postValue(true)
        }

        failure {
            updateLoadingStatus(false)

            signOutLiveData.postValue(false)

            LoggerUtil.e("signOut failure: $it")
        }

    }
}
