/*
 * Builds a new, empty MutableLiveData for the JHK user register-protocol Pair on each invoke; the
 * stream holds no value until a callback posts one.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connect_life.hismart.networks.request.device.model.JHKUserAgreementBean

object JHKUserRegisterProtocolLiveDataFactory :
    () -> MutableLiveData<Pair<Boolean, JHKUserAgreementBean?>> {

    override fun invoke(): MutableLiveData<Pair<Boolean, JHKUserAgreementBean?>> {
        return MutableLiveData<Pair<Boolean, JHKUserAgreementBean?>>()
    }
}
