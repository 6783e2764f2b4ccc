/*
 * Each call returns a new, empty MutableLiveData holder for private status results, with no
 * initial value set.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData

import com.zalmevik.connect_life.hismart.networks.request.device.model.GetStatusInfoPrivateResult

internal object StatusInfoPrivateLiveDataFactory :
    Function0<MutableLiveData<GetStatusInfoPrivateResult>> {
    override fun invoke(): MutableLiveData<GetStatusInfoPrivateResult> {
        return MutableLiveData()
    }
}
