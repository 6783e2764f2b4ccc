package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.hismart.HiSmartCallback
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.model.FailureBean
import com.zalmevik.connect_life.hismart.networks.request.device.model.ClientLoginInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Refresh token task encapsulation.
 *
 * Handles token refresh logic with success and failure handling.
 */
class RefreshTokenTask(
    private val viewModel: AccountViewModel,
    private val refreshToken: String,
    private val email: String,
    private val password: String,
    private val loginSource: String,
    private val thirdPlatformId: String
) {
    /**
     * Executes the refresh token task.
     */
    fun execute() {
        // The refresh call sends the device id and serial from AppConfig with the token. Success
        // handling lives in onRefreshTokenSuccess.
        HiSmart.getInstance().accountService()
            .refreshToken(
                refreshToken,
                AppConfig.jhkDeviceId,
                AppConfig.jhlDevSirial
            ) { responseBean: HiSmartCallback<ClientLoginInfo?> ->
                responseBean.success { viewModel.onRefreshTokenSuccess(it, email, password, loginSource, thirdPlatformId) }
                // The failure detail in failureBean is dropped. Observers only learn that the
                // refresh failed.
                responseBean.failure { failureBean: FailureBean ->
                    // Failure is reported on the main thread
                    viewModel.viewModelScope.launch(Dispatchers.Main) {
                        // Loading is cleared before the result is posted, so a false result never
                        // arrives while loading is still shown.
                        viewModel.updateLoadingStatus(false)
                        viewModel.refreshTokenLiveData.postValue(false)
                    }
                }
            }
    }
}
