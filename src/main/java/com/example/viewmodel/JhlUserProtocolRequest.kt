/*
 * Fetches user protocol info for the token and language ID; unlike the other protocol fetch,
 * neither callback touches the loading indicator.
 */
package com.example.viewmodel

import com.zalmevik.connect_life.hismart.core.HiSmart

internal class JhlUserProtocolRequest(
    val viewModel: AskoViewModel, private val token: String, private val languageId: String
) {
    fun execute() {
        HiSmart.getInstance().accountService().getJHLUserProtocolInfo(
            token, languageId,
            JhlUserProtocolSuccess(this),
            JhlUserProtocolFailure(this)
        )
    }
}
