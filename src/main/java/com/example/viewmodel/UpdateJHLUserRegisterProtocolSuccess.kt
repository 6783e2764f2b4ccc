/*
 * Success callback that forwards its Boolean unchanged to updateJHLUserRegisterProtocolLiveData
 * for observers.
 */
package com.example.viewmodel

class UpdateJHLUserRegisterProtocolSuccess(private val viewModel: AskoViewModel) :
    (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        viewModel.updateJHLUserRegisterProtocolLiveData.postValue(success)
    }
}
