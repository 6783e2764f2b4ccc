/*
 * Posts false with null to getJHLUserRegisterProtocolLiveData on failure, ignoring the Throwable
 * and leaving the loading state untouched.
 */
package com.zalmevik.connect_life.app_account.viewmodel

class JHLUserRegisterProtocolFailureCallback(private val viewModel: AccountViewModel) :
    (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        viewModel.getJHLUserRegisterProtocolLiveData.postValue(Pair(false, null))
    }
}
