/*
 * Hides the loading indicator, then posts the fetched data, which may be null, to the view model's
 * protocol LiveData.
 */
package com.example.viewmodel

import com.zalmevik.connect_life.hismart.model.JHLAgreementData

internal class JhlProtocolSuccess(
    private val request: JhlProtocolRequest
) : (JHLAgreementData?) -> Unit {
    override fun invoke(it: JHLAgreementData?) {
        request.viewModel.updateLoadingStatus(false)
        request.viewModel.getJHLRegisterProtocolLiveData.postValue(it)
    }
}
