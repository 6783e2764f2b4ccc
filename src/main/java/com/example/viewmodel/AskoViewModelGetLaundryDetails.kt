/*
 * Requests laundry details for one id from the device service and publishes the returned laundry
 * on getLaundryDetailsLiveData, or shows a short toast when the request fails.
 */
package com.example.viewmodel

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.zalmevik.connect_life.hismart.core.HiSmart
import kotlinx.coroutines.launch

fun AskoViewModel.getLaundryDetails(id: String, defaultStartTime: Long?, defaultEndTime: Long?, targetDeviceId: String?, bookingON: Boolean?, requestTag: String?) {
           viewModelScope.launch {
               HiSmart.getInstance().deviceService().getLaundryDetails(id,{
                   // postValue queues the update for the main thread.
                   getLaundryDetailsLiveData.postValue(it.laundry)
               },{
                   ToastUtils.showShort("get laundry details failure")
               })
           }
       }
