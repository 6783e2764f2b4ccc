/*
 * On failure, hides the loading indicator and posts null, the same value a successful but empty
 * fetch produces.
 */
package com.example.viewmodel

internal class JhlProtocolFailure(
    private val request: JhlProtocolRequest
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        request.viewModel.updateLoadingStatus(false)
        request.viewModel.getJHLRegisterProtocolLiveData.postValue(null)
    }
}
