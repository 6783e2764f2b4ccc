/*
 * Posts false with no data, so observers can tell a failed fetch apart from a successful empty
 * one.
 */
package com.example.viewmodel

internal class JhlUserProtocolFailure(
    private val request: JhlUserProtocolRequest
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        request.viewModel.getJHLUserRegisterProtocolLiveData.postValue(Pair(false, null))
    }
}
