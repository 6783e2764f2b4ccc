package com.example.viewmodel

import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.hismart.core.HiSmart

/**
 * Delete account task, encapsulates the delete account logic.
 */
internal class DeleteAccountTask(
    val viewModel: AskoViewModel,
    private val psw: String
) {

    fun execute() {
        // Both callbacks are the view model's own.
        HiSmart.instance.accountService()
            .deleteAccount(psw, AppConfig.accessToken,
                viewModel.deleteAccountSuccess,
                viewModel.deleteAccountFailure)
    }
}
