/*
 * Requests JHL protocol info for token and languageId, wiring success and failure callbacks that
 * both clear the loading state before posting to one stream.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.hismart.core.HiSmart

suspend fun AccountViewModel.requestJHLRegisterProtocol(token: String, languageId: String) = HiSmart.instance
    .accountService().getJHLProtocolInfo(
        token,
        languageId,
        JHLRegisterProtocolSuccessCallback(viewModel = this),
        JHLRegisterProtocolFailureCallback(viewModel = this)
    )
