/*
 * Supplies a new, empty MutableLiveData for the JHK register-protocol Pair; every invoke builds a
 * separate instance, so observers must share one held reference.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connect_life.hismart.networks.request.device.model.JHKUserAgreementBean

object JHKRegisterProtocolLiveDataFactory :
    () -> MutableLiveData<Pair<Boolean, JHKUserAgreementBean?>> {

    override fun invoke(): MutableLiveData<Pair<Boolean, JHKUserAgreementBean?>> {
        return MutableLiveData<Pair<Boolean, JHKUserAgreementBean?>>()
    }
}
