/*
 * Failure callback that ignores the throwable and posts false to
 * updateJHLUserRegisterProtocolLiveData.
 */
package com.example.viewmodel

class UpdateJHLUserRegisterProtocolFailure(private val viewModel: AskoViewModel) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.updateJHLUserRegisterProtocolLiveData.postValue(false)
    }
}
