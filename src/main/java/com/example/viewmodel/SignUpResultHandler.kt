/*
 * Callback that takes a registration result and switches to the main dispatcher in the view
 * model's scope; on result code 0 it installs the returned access token and saves the credentials
 * before posting true, and any other code posts false with a failure toast.
 */
package com.example.viewmodel

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.zalmevik.connect_life.core.R
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.core.global.setEmail
import com.zalmevik.connect_life.core.global.setPsw
import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.networks.request.device.model.RegisterInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SignUpResultHandler(
    private val viewModel: AskoViewModel,
    private val loginName: String,
    private val password: String
) : (RegisterInfo) -> Unit {

    override fun invoke(registerInfo: RegisterInfo) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            if (registerInfo.resultCode == 0) {
                ToastUtils.showShort(R.string.register_success)
                // The same access token is set in two places, the shared service instance and
                // AppConfig, before the credentials are saved.
                HiSmart.instance.updateToken(registerInfo.accessToken)
                AppConfig.accessToken = registerInfo.accessToken
                setEmail(loginName)
                setPsw(password)
                viewModel.signUpLiveData.postValue(true)
            } else {
                viewModel.signUpLiveData.postValue(false)
                ToastUtils.showShort(R.string.register_fail)
            }
            // Logs the whole result after either branch.
            LoggerUtil.e("register success: $registerInfo")
        }
    }
}
