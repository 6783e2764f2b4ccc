/*
 * Fetches the JHK user register protocol for requestType, passing AppConfig.anonymousLoginToken as
 * read at call time; JHKUserRegisterProtocolCallback delivers the result.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.hismart.core.HiSmart

suspend fun AccountViewModel.requestJHKUserRegisterProtocol(requestType: String) = HiSmart.instance
    .accountService().getJHKUserRegisterProtocol(
        AppConfig.anonymousLoginToken,
        requestType,
        JHKUserRegisterProtocolCallback(viewModel = this)
    )
