/*
 * Each call returns a new, empty MutableLiveData holder for public status results, with no initial
 * value set.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData

import com.zalmevik.connect_life.hismart.networks.request.device.model.GetStatusInfoPublicResult

internal object StatusInfoPublicLiveDataFactory :
    Function0<MutableLiveData<GetStatusInfoPublicResult>> {
    override fun invoke(): MutableLiveData<GetStatusInfoPublicResult> {
        return MutableLiveData()
    }
}
