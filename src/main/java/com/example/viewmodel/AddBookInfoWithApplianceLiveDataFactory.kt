/*
 * Creates a new, empty MutableLiveData for AddBookInfoWithApplianceResult values each time it is
 * invoked.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connect_life.hismart.networks.request.device.model.AddBookInfoWithApplianceResult

object AddBookInfoWithApplianceLiveDataFactory : () -> MutableLiveData<AddBookInfoWithApplianceResult> {
    override fun invoke(): MutableLiveData<AddBookInfoWithApplianceResult> = MutableLiveData()
}
