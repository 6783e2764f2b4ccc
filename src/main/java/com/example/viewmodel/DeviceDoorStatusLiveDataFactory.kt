/*
 * Singleton function object whose every call returns a new MutableLiveData for door status, empty
 * until posted.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceDoorStatusResponse

object DeviceDoorStatusLiveDataFactory :
    () -> MutableLiveData<DeviceDoorStatusResponse> {
    override fun invoke(): MutableLiveData<DeviceDoorStatusResponse> {
        return MutableLiveData()
    }
}
