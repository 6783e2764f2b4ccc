/*
 * Refreshes the account token through the HiSmart account service. A handler object takes the
 * success case, and a failure ends loading and reports false on refreshTokenLiveData.
 */
package com.example.viewmodel

import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.core.HiSmart

fun AskoViewModel.refreshTokenWork(refreshToken: String, email: String, password: String, loginSource: String, thirdPlatformId: String) {
    LoggerUtil.e("refreshToken method = ")
    HiSmart.getInstance().accountService()
        .refreshToken(refreshToken, AppConfig.jhkDeviceId, AppConfig.jhlDevSirial) {
            // The login details are not used in this function; they are passed to the success
            // handler along with the view model.
            success(RefreshTokenSuccessHandler(this@refreshTokenWork, email, password, loginSource, thirdPlatformId))
            failure {
                LoggerUtil.e("refreshToken faild = " + "$it")
                updateLoadingStatus(false)
                refreshTokenLiveData.postValue(false)
            }
        }
}
