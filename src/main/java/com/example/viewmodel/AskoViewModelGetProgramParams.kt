/*
 * Requests program parameters for one device position, optionally showing a loading indicator
 * first. Both callbacks clear it, and LOG_OUT in errorCode sends the user to login.
 */
package com.example.viewmodel

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.example.utils.Constant
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connectlifelaundry.R
import kotlinx.coroutines.launch

fun AskoViewModel.getProgramParamsWork(
        showLoading: Boolean,
        deviceId: String,
        positonId: String,
        wifiId: String
    ) {
        viewModelScope.launch {
            updateLoadingStatus(showLoading)
            val token = HiSmart.getInstance().token
            HiSmart.getInstance().deviceService().getProgramParams(deviceId, positonId, wifiId, {
                updateLoadingStatus(false)
                if (it.errorCode == Constant.LOG_OUT) {
                    //token失效,跳转登录页面重新登录
                    gotoLogin()
                    return@getProgramParams
                }
                // Only resultCode 0 publishes; any other code just clears loading, with no
                // message.
                if (it.resultCode == 0) {
                    // Stamps the request ids onto the result so observers can match it to its
                    // device.
                    it.wifiid=wifiId
                    it.deviceId = deviceId
                    getProgramParamsLiveData.value = it
                }
            }, {
                updateLoadingStatus(false)
                ToastUtils.showShort(SPUtils.context.getString(R.string.request_fail))
            })
        }
    }
