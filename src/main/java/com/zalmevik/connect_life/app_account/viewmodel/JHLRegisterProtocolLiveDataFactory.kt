/*
 * Creates a new, empty MutableLiveData with a nullable type, so failures can post null where
 * success posts JHLAgreementData.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connect_life.hismart.model.JHLAgreementData

object JHLRegisterProtocolLiveDataFactory : () -> MutableLiveData<JHLAgreementData?> {

    override fun invoke(): MutableLiveData<JHLAgreementData?> {
        return MutableLiveData<JHLAgreementData?>()
    }
}
