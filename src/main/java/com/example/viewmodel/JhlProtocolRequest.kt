/*
 * Fetches protocol info for the token and language ID through the account service; both callbacks
 * report back to the stored view model.
 */
package com.example.viewmodel

import com.zalmevik.connect_life.hismart.core.HiSmart

internal class JhlProtocolRequest(
    val viewModel: AskoViewModel, private val token: String, private val languageId: String
) {
    fun execute() {
        HiSmart.getInstance().accountService().getJHLProtocolInfo(
            token, languageId,
            JhlProtocolSuccess(this),
            JhlProtocolFailure(this)
        )
    }
}
