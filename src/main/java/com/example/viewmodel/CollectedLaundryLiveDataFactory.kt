/*
 * Returns a new, empty MutableLiveData for saved-laundry lists on each call, so no two callers
 * share one.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connect_life.hismart.networks.request.device.model.LaundryDetails

object CollectedLaundryLiveDataFactory :() -> MutableLiveData<List<LaundryDetails>>{

    override fun invoke(): MutableLiveData<List<LaundryDetails>> {
        return MutableLiveData()
    }

}
