/*
 * Starts registration with the HiSmart account service inside the view model's scope. Both
 * outcomes switch to Dispatchers.Main before they touch the view model.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.zalmevik.connect_life.app_account.R
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.core.HiSmart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Registration sends AppConfig's anonymous login token, not a user token. This function itself
 * only ever posts false to signUpLiveData; success goes to signUpResult.
 */
fun AccountViewModel.signUp(
    loginName: String,
    password: String,
    authCode: String,
    sourceId: String
) {
    viewModelScope.launch {
        HiSmart.instance.accountService()
            .register(loginName, password, authCode, sourceId, AppConfig.anonymousLoginToken) {
                success { info ->
                    viewModelScope.launch(Dispatchers.Main) {
                        // The login name and password are passed along with the returned info, so
                        // signUpResult gets the same credentials used for this registration.
                        signUpResult(loginName, password, info)
                    }
                }
                failure {
                    LoggerUtil.e("register fail: $it")
                    viewModelScope.launch(Dispatchers.Main) {
                        // The error text is only logged, so observers get a bare false and the
                        // user sees a generic toast.
                        ToastUtils.showShort(R.string.register_fail)
                        signUpLiveData.postValue(false)
                    }
                }
            }
    }
}
