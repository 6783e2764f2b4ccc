package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.networks.request.device.model.ClientLoginInfo

/**
 * 第三方首次登录绑定: the e-mail the code was sent to becomes the account of the third-party login
 * (registered with that code, without a password) and is signed in as a third-party login (login
 * source "1") of the platform. Posts (true, "0") or (false, the server's error code) to
 * thirdSignInBindLiveData.
 */
fun AccountViewModel.thirdSignInBind(email: String, authCode: String, thirdPlatformId: String) {
    updateLoadingStatus(true)
    HiSmart.instance.accountService()
        .register(email, "", authCode, HiSmart.instance.hiSystemParameter?.sourceId ?: "", AppConfig.anonymousLoginToken) {
            success { info ->
                updateLoadingStatus(false)
                if (info.resultCode == 0) setLoginSuccInfo(ClientLoginInfo(info.customerId, info.subscriberId, info.accessToken, info.refreshToken), email, "", "1", thirdPlatformId)
                thirdSignInBindLiveData.postValue(Pair(info.resultCode == 0, info.resultCode.toString()))
            }
            failure {
                updateLoadingStatus(false)
                thirdSignInBindLiveData.postValue(Pair(false, it.errorCode.toString()))
            }
        }
}
