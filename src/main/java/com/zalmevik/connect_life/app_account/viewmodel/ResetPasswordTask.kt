/*
 * Resets a password using an auth code, sending the anonymous login token from AppConfig with the
 * request. Each callback sets the loading status to false and posts a pair of success flag and
 * error code to resetPswLiveData.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.hismart.HiSmartCallback
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.model.FailureBean
import kotlin.Pair

/**
 * Reset password task encapsulation.
 *
 * Handles password reset with success and failure handling.
 */
class ResetPasswordTask(
    private val viewModel: AccountViewModel,
    private val loginName: String,
    private val authCode: String,
    private val newPassword: String
) {
    /**
     * Executes the reset password task.
     */
    fun execute() {
        HiSmart.getInstance().accountService()
            .resetPassword(loginName, authCode, newPassword, AppConfig.anonymousLoginToken) { booleanHiSmartCallback: HiSmartCallback<Boolean> ->
                booleanHiSmartCallback.success { result: Boolean ->
                    viewModel.updateLoadingStatus(false)
                    // A success posts 0 in the code slot alongside the service's own flag.
                    viewModel.resetPswLiveData.postValue(Pair(result, 0))
                }
                booleanHiSmartCallback.failure { failureBean: FailureBean ->
                    viewModel.updateLoadingStatus(false)
                    // Unlike the old-password task, the error code is posted as is, not as text.
                    viewModel.resetPswLiveData.postValue(Pair(false, failureBean.errorCode))
                }
            }
    }
}
