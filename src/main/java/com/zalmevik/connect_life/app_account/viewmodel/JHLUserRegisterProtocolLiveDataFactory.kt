/*
 * Returns a new, empty MutableLiveData on each invoke for the JHL user protocol Pair, whose
 * Boolean separates success from failure.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connect_life.hismart.model.JHLAgreementData

object JHLUserRegisterProtocolLiveDataFactory :
    () -> MutableLiveData<Pair<Boolean, JHLAgreementData?>> {

    override fun invoke(): MutableLiveData<Pair<Boolean, JHLAgreementData?>> {
        return MutableLiveData<Pair<Boolean, JHLAgreementData?>>()
    }
}
