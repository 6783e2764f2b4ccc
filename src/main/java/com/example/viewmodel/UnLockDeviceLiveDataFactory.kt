/*
 * Produces a new empty MutableLiveData of HiResponse on every invocation, for unlock results.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connect_life.hismart.networks.request.HiResponse

object UnLockDeviceLiveDataFactory : () -> MutableLiveData<HiResponse> {
    override fun invoke() = MutableLiveData<HiResponse>()
}
