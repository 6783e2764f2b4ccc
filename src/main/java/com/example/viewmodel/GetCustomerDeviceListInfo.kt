/*
 * Starts the customer device list request for AskoViewModel inside viewModelScope, so the launch
 * is cancelled with the view model.
 */
package com.example.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalmevik.connect_life.core.global.customerId
import com.zalmevik.connect_life.hismart.core.HiSmart
import kotlinx.coroutines.launch

fun AskoViewModel.get_customer_device_list_infoWork(isShowDialog: Boolean) {
    viewModelScope.launch {
        // isShowDialog is only forwarded to both the success and failure handlers; this function
        // never reads it.
        HiSmart.instance.deviceService().get_customer_device_list_info(
            customerId,
            AskoViewModelGetCustomerDeviceListInfoSuccess(this@get_customer_device_list_infoWork, isShowDialog),
            AskoViewModelGetCustomerDeviceListInfoFailure(this@get_customer_device_list_infoWork, isShowDialog)
        )
    }
}
