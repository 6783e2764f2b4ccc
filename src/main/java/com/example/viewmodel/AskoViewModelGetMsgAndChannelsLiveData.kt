/*
 * Holds a GetMsgAndChannels result; because the lazy delegate is top-level, all AskoViewModel
 * receivers share this single LiveData.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData

import com.zalmevik.connect_life.hismart.networks.request.getmsgandchannels.GetMsgAndChannels

val AskoViewModel.getMsgAndChannelsLiveData: MutableLiveData<GetMsgAndChannels> by lazy {
    MutableLiveData<GetMsgAndChannels>()
}
