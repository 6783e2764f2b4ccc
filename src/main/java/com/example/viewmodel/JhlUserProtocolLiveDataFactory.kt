/*
 * Creates a new, initially unset LiveData that holds a success flag paired with the user protocol
 * data.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connect_life.hismart.model.JHLAgreementData

internal object JhlUserProtocolLiveDataFactory : () -> MutableLiveData<Pair<Boolean, JHLAgreementData?>> {
    override fun invoke(): MutableLiveData<Pair<Boolean, JHLAgreementData?>> {
        return MutableLiveData()
    }
}
