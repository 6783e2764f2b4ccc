/*
 * Holds the laundry details that getLaundryDetails publishes; the lazy delegate lives at top
 * level, so every AskoViewModel shares this one instance.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData

import com.zalmevik.connect_life.hismart.networks.request.device.model.LaundryDetails

val AskoViewModel.getLaundryDetailsLiveData:MutableLiveData<LaundryDetails> by lazy {
    MutableLiveData<LaundryDetails>()
}
