package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.core.global.setEmail
import com.zalmevik.connect_life.hismart.core.HiSmart

/**
 * 第三方首次登录绑定: the e-mail the code was sent to becomes the account of the third-party login
 * (registered with that code, without a password) and is signed in. Posts (true, "0") or
 * (false, the server's error code) to thirdSignInBindLiveData.
 */
fun AccountViewModel.thirdSignInBind(email: String, authCode: String) {
    updateLoadingStatus(true)
    HiSmart.instance.accountService()
        .register(email, "", authCode, HiSmart.instance.hiSystemParameter?.sourceId ?: "", AppConfig.anonymousLoginToken) {
            success { info ->
                updateLoadingStatus(false)
                HiSmart.instance.updateToken(info.accessToken)
                AppConfig.accessToken = info.accessToken
                setEmail(email)
                thirdSignInBindLiveData.postValue(Pair(info.resultCode == 0, info.resultCode.toString()))
            }
            failure {
                updateLoadingStatus(false)
                thirdSignInBindLiveData.postValue(Pair(false, it.errorCode.toString()))
            }
        }
}
