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
        // Both callbacks get this task, so they reach the view model through it.
        HiSmart.instance.accountService()
            .deleteAccount(psw, AppConfig.accessToken,
                DeleteAccountSuccessCallback(this),
                DeleteAccountFailureCallback(this))
    }
}
