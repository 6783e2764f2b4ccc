package com.example.viewmodel

import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.core.HiSmart

fun AskoViewModel.refreshTokenRequest(refreshToken: String, email: String, password: String, loginSource: String, thirdPlatformId: String) {
    LoggerUtil.e("refreshToken method = ")
    HiSmart.getInstance().accountService()
        .refreshToken(refreshToken, AppConfig.jhkDeviceId, AppConfig.jhlDevSirial) {
            success(RefreshTokenSuccessCallback(this@refreshTokenRequest))
            failure {
                LoggerUtil.e("refreshToken faild = " + "$it")
                updateLoadingStatus(false)
                // On failure the loading indicator is cleared and false is posted, so observers
                // learn the token refresh did not succeed.
                refreshTokenLiveData.postValue(false)
            }
        }
}
