/*
 * Asks the account service to change a password after checking the old one, then reports back to
 * AccountViewModel. Both callbacks set the loading status to false and post a pair of success flag
 * and error text to resetPswByOldPSWLiveData, so observers read either outcome from one stream.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.hismart.HiSmartCallback
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.model.FailureBean
import kotlin.Pair

/**
 * Reset password by old password task encapsulation.
 *
 * Handles password reset using old password verification.
 */
class ResetPasswordByOldPswTask(
    private val viewModel: AccountViewModel,
    private val loginName: String,
    private val oldPassword: String,
    private val newPassword: String
) {
    /**
     * Executes the reset password by old password task.
     */
    fun execute() {
        HiSmart.getInstance().accountService()
            .resetPasswordByOldPsw(loginName, oldPassword, newPassword) { booleanHiSmartCallback: HiSmartCallback<Boolean> ->
                booleanHiSmartCallback.success { result: Boolean ->
                    viewModel.updateLoadingStatus(false)
                    // Success carries an empty error string; the flag is the service's own
                    // Boolean, so it may still be false.
                    viewModel.resetPswByOldPSWLiveData.postValue(Pair(result, ""))
                }
                booleanHiSmartCallback.failure { failureBean: FailureBean ->
                    viewModel.updateLoadingStatus(false)
                    // The error code is turned into text to match the pair's String slot.
                    viewModel.resetPswByOldPSWLiveData.postValue(
                        Pair(
                            false,
                            failureBean.errorCode.toString()
                        )
                    )
                }
            }
    }
}
