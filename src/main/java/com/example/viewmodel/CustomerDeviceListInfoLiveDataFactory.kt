/*
 * Singleton function object that returns a new, empty MutableLiveData for a mutable device list on
 * every invocation.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceInfo2

object CustomerDeviceListInfoLiveDataFactory :
    () -> MutableLiveData<MutableList<DeviceInfo2>> {
    override fun invoke(): MutableLiveData<MutableList<DeviceInfo2>> {
       return MutableLiveData()
    }

}
