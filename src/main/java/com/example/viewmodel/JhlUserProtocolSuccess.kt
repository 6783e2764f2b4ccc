/*
 * Posts true with the data, which may be null, so a successful but empty result is still marked as
 * success.
 */
package com.example.viewmodel

import com.zalmevik.connect_life.hismart.model.JHLAgreementData

internal class JhlUserProtocolSuccess(
    private val request: JhlUserProtocolRequest
) : (JHLAgreementData?) -> Unit {
    override fun invoke(it: JHLAgreementData?) {
        request.viewModel.getJHLUserRegisterProtocolLiveData.postValue(Pair(true, it))
    }
}
