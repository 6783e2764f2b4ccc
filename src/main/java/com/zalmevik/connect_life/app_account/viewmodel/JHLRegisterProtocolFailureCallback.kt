/*
 * Handles a failed JHL protocol request by ending the loading state and posting null, discarding
 * the Throwable.
 */
package com.zalmevik.connect_life.app_account.viewmodel

class JHLRegisterProtocolFailureCallback(private val viewModel: AccountViewModel) :
    (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        viewModel.updateLoadingStatus(false)
        viewModel.getJHLRegisterProtocolLiveData.postValue(null)
    }
}
