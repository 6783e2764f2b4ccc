/*
 * Handles a successful token refresh for AskoViewModel: it keeps the login details given at
 * construction and, when invoked with the returned login info, stores them through
 * setLoginSuccInfo before signalling the refresh.
 */
package com.example.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalmevik.connect_life.app_account.viewmodel.setLoginSuccInfo
import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.networks.request.device.model.ClientLoginInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RefreshTokenSuccessHandler(
    private val viewModel: AskoViewModel,
    private val email: String,
    private val password: String,
    private val loginSource: String,
    private val thirdPlatformId: String
) : (ClientLoginInfo) -> Unit {
    override fun invoke(clientLoginInfo: ClientLoginInfo) {
        LoggerUtil.e("refreshToken success")
        // setLoginSuccInfo runs on Main before true is posted, so observers are notified only
        // after it returns.
        viewModel.viewModelScope.launch(
            Dispatchers.Main,
            block = {
                viewModel.setLoginSuccInfo(clientLoginInfo, email, password, loginSource, thirdPlatformId)
                viewModel.refreshTokenLiveData.postValue(true)
            }
        )
    }

}
