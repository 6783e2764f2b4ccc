package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.core.HiSmart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun AccountViewModel.signIn(email: String, password: String) {
    // Call the login method from the HiSmart framework
    HiSmart.getInstance().accountService().login(email, password, AppConfig.jhlDevSirial, AppConfig.anonymousLoginToken) {
        // Handle success and failure results
        success { info ->
            // Save the login information and notify the UI about the success
            viewModelScope.launch(Dispatchers.Main) {
                setLoginSuccInfo(info, email, password, "0", "")
                signInLiveData.postValue(Pair(true, ""))
            }
        }
        failure { error ->
            // Update loading status and notify the UI about the failure
            updateLoadingStatus(false)
            val errorMessage = if (error.resultCode == -1) "" else error.errorCode.toString()
            signInLiveData.postValue(Pair(false, errorMessage))
            LoggerUtil.e("login failure: $error")
        }
    }
}
