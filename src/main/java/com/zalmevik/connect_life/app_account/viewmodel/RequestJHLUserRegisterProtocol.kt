/*
 * Requests JHL user protocol info for token and languageId; its callbacks post a Pair and, unlike
 * the register variant, never touch the loading state.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.hismart.core.HiSmart

suspend fun AccountViewModel.requestJHLUserRegisterProtocol(token: String, languageId: String) = HiSmart.instance
    .accountService().getJHLUserProtocolInfo(
        token,
        languageId,
        JHLUserRegisterProtocolSuccessCallback(viewModel = this),
        JHLUserRegisterProtocolFailureCallback(viewModel = this)
    )
