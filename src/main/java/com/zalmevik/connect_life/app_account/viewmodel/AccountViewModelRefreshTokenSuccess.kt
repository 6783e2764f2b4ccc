/*
 * Handles a successful token refresh by recording login info with the given credentials and
 * source, then signalling refreshTokenLiveData.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.networks.request.device.model.ClientLoginInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun AccountViewModel.onRefreshTokenSuccess(
    it: ClientLoginInfo,
    email: String,
    password: String,
    loginSource: String,
    thirdPlatformId: String
) {
    LoggerUtil.e("refreshToken success")
    // Runs in viewModelScope on the main dispatcher, so it is skipped once the view model is
    // cleared.
    viewModelScope.launch(Dispatchers.Main) {

        setLoginSuccInfo(it, email, password, loginSource, thirdPlatformId)

        refreshTokenLiveData.postValue(true)
    }
}
