/*
 * Singleton function object returning a new empty MutableLiveData for a laundry list result
 * whenever invoked.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connect_life.hismart.networks.request.device.model.LaundryListResult

object NearlaundryLiveDataPrivateFactory :
    () -> MutableLiveData<LaundryListResult> {
    override fun invoke(): MutableLiveData<LaundryListResult> {
        return MutableLiveData()
    }
}
