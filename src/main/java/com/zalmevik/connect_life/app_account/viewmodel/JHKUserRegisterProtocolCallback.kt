/*
 * Maps a HiSmartCallback's success or failure onto getJHKUserRegisterProtocolLiveData as a Pair:
 * true with the agreement, or false with null.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.hismart.HiSmartCallback
import com.zalmevik.connect_life.hismart.networks.request.device.model.JHKUserAgreementBean

class JHKUserRegisterProtocolCallback(private val viewModel: AccountViewModel) :
    (HiSmartCallback<JHKUserAgreementBean>) -> Unit {

    override fun invoke(callback: HiSmartCallback<JHKUserAgreementBean>) {
        callback.run {
            success {
                viewModel.getJHKUserRegisterProtocolLiveData.postValue(Pair(true, it))
            }
            failure {
                // The failure's cause is discarded here, so observers cannot tell errors apart.
                viewModel.getJHKUserRegisterProtocolLiveData.postValue(Pair(false, null))
            }
        }
    }
}
