/*
 * Binds a device by id through the device service and posts the response to bindApplianceLiveData.
 * On failure it posts null and shows a request-failed toast.
 */
package com.example.viewmodel

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.example.utils.Constant
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connectlifelaundry.R
import kotlinx.coroutines.launch

//绑定设备
fun AskoViewModel.bindApplianceWork(deviceId: String) {
    viewModelScope.launch {
        HiSmart.instance.deviceService()
            .bindAppliance(deviceId = deviceId,
                success = {
                    if (Constant.LOG_OUT == it.errorCode.toInt()) {
                        // A LOG_OUT error code sends the user to login and posts nothing.
                        // errorCode must parse as an Int, or toInt throws.
                        gotoLogin()
                    } else {
                        // Any other response is posted as it is, even one with an error code, so
                        // observers must check it.
                        bindApplianceLiveData.postValue(it)
                    }

                }, failure = {
                    bindApplianceLiveData.postValue(null)
                    ToastUtils.showShort(
                        SPUtils.context
                            .getString(R.string.request_fail)
                    )
                })
    }
}
