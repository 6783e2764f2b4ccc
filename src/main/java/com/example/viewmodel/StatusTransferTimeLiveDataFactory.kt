/*
 * Each call returns a new, empty MutableLiveData whose type allows null status info, matching the
 * possibly null value the success handler posts.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData

import com.zalmevik.connect_life.hismart.networks.request.device.model.TimeStatusInfo

internal object StatusTransferTimeLiveDataFactory : Function0<MutableLiveData<TimeStatusInfo?>> {
    override fun invoke(): MutableLiveData<TimeStatusInfo?> {
        return MutableLiveData()
    }
}
