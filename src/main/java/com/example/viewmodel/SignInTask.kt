/*
 * Runnable that submits an email and password login with the configured device serial and
 * anonymous token, then reports through the view model's sign-in LiveData a pair of a success flag
 * and an empty message.
 */
package com.example.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalmevik.connect_life.app_account.viewmodel.setLoginSuccInfo
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.core.HiSmart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SignInTask(
    private val viewModel: AskoViewModel,
    private val email: String,
    private val password: String
) : Runnable {

    override fun run() {
        HiSmart.instance.accountService()
            .login(
                email, password,
                AppConfig.jhlDevSirial,
                AppConfig.anonymousLoginToken
            ) {
                success {
                    // Success work runs in a Main coroutine on the view model's scope, so it is
                    // cancelled if the view model is cleared; login info is stored before the true
                    // pair is posted.
                    viewModel.viewModelScope.launch(Dispatchers.Main) {
                        viewModel.setLoginSuccInfo(it, email, password, "0", "")
                        viewModel.signInLiveData.postValue(Pair(first = true, second = ""))
                        viewModel.updateLoadingStatus(false)
                    }
                }
                failure {
                    viewModel.signInLiveData.postValue(Pair(first = false, second = ""))
                    LoggerUtil.e("login failure: $it")
                    viewModel.updateLoadingStatus(false)
                }
            }
    }
}
