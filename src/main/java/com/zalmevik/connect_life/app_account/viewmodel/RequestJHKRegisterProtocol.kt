/*
 * Starts the JHK register-protocol fetch through HiSmart's account service, with results arriving
 * via JHKRegisterProtocolCallback.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.hismart.core.HiSmart

suspend fun AccountViewModel.requestJHKRegisterProtocol() = HiSmart.instance
    .accountService().getJHKRegisterProtocol(JHKRegisterProtocolCallback(viewModel = this))
