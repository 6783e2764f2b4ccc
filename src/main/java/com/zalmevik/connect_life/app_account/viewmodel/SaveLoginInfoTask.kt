package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.hismart.core.HiSmart

/**
 * Save login info task encapsulation.
 *
 * Encapsulates the business logic for saving user login information.
 */
class SaveLoginInfoTask(
    private val viewModel: AccountViewModel,
    private val userId: String,
    private val loginTime: Long,
    private val phoneModel: String
) {
    /**
     * Executes the save login info task.
     */
    fun execute() {
        // Both callbacks only clear the loading flag. No observer is told whether saving the log
        // worked.
        HiSmart.getInstance().accountService()
            .saveLoginLog(
                userId,
                loginTime,
                phoneModel,
                {
                    viewModel.updateLoadingStatus(false)
                },
                {
                    viewModel.updateLoadingStatus(false)
                }
            )
    }
}
