/*
 * Holds the latest successful program parameters, stamped with device and wifi ids; a single
 * instance shared by all receivers.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData

import com.zalmevik.connect_life.hismart.networks.request.device.model.StatusParamsResult

val AskoViewModel.getProgramParamsLiveData: MutableLiveData<StatusParamsResult> by lazy {
    MutableLiveData<StatusParamsResult>()
}
