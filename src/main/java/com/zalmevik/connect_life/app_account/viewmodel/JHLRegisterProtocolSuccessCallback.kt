/*
 * Ends the loading state and posts the JHL agreement data, which may itself be null, to
 * getJHLRegisterProtocolLiveData.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.hismart.model.JHLAgreementData

class JHLRegisterProtocolSuccessCallback(
    private val viewModel: AccountViewModel
) : (JHLAgreementData?) -> Unit {

    override fun invoke(data: JHLAgreementData?) {
        viewModel.updateLoadingStatus(false)
        viewModel.getJHLRegisterProtocolLiveData.postValue(data)
    }
}
