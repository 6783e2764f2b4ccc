package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.hismart.core.HiSmart

internal suspend fun AccountViewModel.checkAuthCode(loginName: String,authCode:String,delFlag: String) {
    // The token is whatever anonymous login last stored.
    HiSmart.instance.accountService().checkAuthCode(loginName,authCode,delFlag,AppConfig.jhlDevSirial,delFlag,AppConfig.anonymousLoginToken,{
        success {
            updateLoadingStatus(false)
            // Only resultCode 0 counts as valid; any other code posts false like a failure.
            checkAuthCodeLiveData.postValue(it.resultCode==0)
        }
        failure {
            updateLoadingStatus(false)
            checkAuthCodeLiveData.postValue(false)

        }
    })
}
