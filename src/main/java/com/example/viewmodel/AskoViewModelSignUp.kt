/*
 * Registers an account through the SDK account service, passing the anonymous login token from app
 * config, and reports the outcome as a Boolean on signUpLiveData.
 */
package com.example.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.core.HiSmart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun AskoViewModel.signUpWork(
    loginName: String,
    password: String,
    authCode: String,
    sourceId: String
) {
    HiSmart.getInstance().accountService().register(
        loginName,
        password,
        authCode,
        sourceId,
        AppConfig.anonymousLoginToken
    ) {
        success {
            signUpLiveData.postValue(true)
        }
        // Failures are logged and then posted as false from a main-dispatcher coroutine in
        // viewModelScope, while success posts true directly.
        failure {
            LoggerUtil.e("register fail: ${it}")
            viewModelScope.launch(Dispatchers.Main) {
                signUpLiveData.postValue(false)
            }
        }
    }
}
