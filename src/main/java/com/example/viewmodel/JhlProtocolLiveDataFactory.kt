/*
 * Creates a fresh, initially unset LiveData holder for the protocol data, returning a new instance
 * on each call.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connect_life.hismart.model.JHLAgreementData

internal object JhlProtocolLiveDataFactory : () -> MutableLiveData<JHLAgreementData?> {
    override fun invoke(): MutableLiveData<JHLAgreementData?> {
        return MutableLiveData()
    }
}
