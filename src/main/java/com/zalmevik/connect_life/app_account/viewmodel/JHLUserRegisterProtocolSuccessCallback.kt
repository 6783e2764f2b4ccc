/*
 * Posts true with the received data, even when that data is null, so the Boolean rather than the
 * data marks success.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.hismart.model.JHLAgreementData

class JHLUserRegisterProtocolSuccessCallback(
    private val viewModel: AccountViewModel
) : (JHLAgreementData?) -> Unit {

    override fun invoke(data: JHLAgreementData?) {
        viewModel.getJHLUserRegisterProtocolLiveData.postValue(Pair(true, data))
    }
}
