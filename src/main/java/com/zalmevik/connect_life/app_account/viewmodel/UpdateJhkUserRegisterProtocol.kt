/*
 * Sends tosVer and then ppVer with AppConfig's anonymous login token. The boolean from the
 * service, or false on any failure, goes to the top-level updateJHKUserRegisterProtocolLiveData,
 * which every view model instance shares.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.hismart.core.HiSmart
import kotlinx.coroutines.launch

/**
 * 更新新用户注册协议接口
 */
fun AccountViewModel.updateJHKUserRegisterProtocol(
    tosVer: String,
    ppVer: String
) {
    viewModelScope.launch {
        HiSmart.instance.accountService().updateJHKUserRegisterProtocol(
            AppConfig.anonymousLoginToken, tosVer, ppVer
        ) {
            success { updateJHKUserRegisterProtocolLiveData.postValue(it) }
            failure { updateJHKUserRegisterProtocolLiveData.postValue(false) }
        }
    }
}
