/*
 * Supplies a factory lambda that builds a new, empty MutableLiveData for device status lists on
 * each call.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceStatus

val AskoViewModelApplianceStatusLiveData: () -> MutableLiveData<List<DeviceStatus>> = {MutableLiveData()}
