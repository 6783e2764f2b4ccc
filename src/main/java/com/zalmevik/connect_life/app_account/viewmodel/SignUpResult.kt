/*
 * Turns a registration response into app state: on success it installs the new access token and
 * saves the login credentials, then posts the outcome to signUpLiveData and shows a toast.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import com.blankj.utilcode.util.ToastUtils
import com.zalmevik.connect_life.app_account.R
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.core.global.setEmail
import com.zalmevik.connect_life.core.global.setPsw
import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.networks.request.device.model.RegisterInfo

internal fun AccountViewModel.signUpResult(
    loginName: String, password: String, registerInfo: RegisterInfo
) {
    // Only result code 0 counts as success; any other code, such as 1 or -1, posts false.
    if (registerInfo.resultCode == 0) {
        ToastUtils.showShort(R.string.register_success)

        // Update the token and store the login credentials
        HiSmart.getInstance().updateToken(registerInfo.accessToken)
        // The token goes to both the HiSmart client and AppConfig.
        AppConfig.accessToken = registerInfo.accessToken
        setEmail(loginName)
        setPsw(password)

        // Notify the UI about the successful registration
        signUpLiveData.postValue(true)
    } else {
        // Notify the UI about the failed registration
        signUpLiveData.postValue(false)
        ToastUtils.showShort(R.string.register_fail)
    }

    LoggerUtil.e("register success: $registerInfo")
}
