package com.example.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connect_life.hismart.networks.request.HiResponse

// Initializer for the lazily created bindApplianceLiveData
internal fun createBindApplianceLiveData(): MutableLiveData<HiResponse> {
    // Starts with no value, so observers get nothing until the first post.
    return MutableLiveData<HiResponse>()
}
