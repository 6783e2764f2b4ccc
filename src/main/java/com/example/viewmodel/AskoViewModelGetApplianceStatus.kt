/*
 * Requests the status of the given devices through the HiSmart device service and routes the
 * outcome into AskoViewModel state. Both callbacks first clear the loading flag. On success the
 * devices' properties are posted, unless the error code is LOG_OUT, which sends the user to login
 * instead. On failure null is posted and a request-failed toast is shown.
 */
package com.example.viewmodel

import com.blankj.utilcode.util.ToastUtils
import com.example.utils.Constant
import com.example.utils.log.MyLogUtil
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.networks.request.device.model.SimpleDeviceLowerBean
import com.zalmevik.connectlifelaundry.R

fun AskoViewModel.get_appliance_statusWork(idLists: List<SimpleDeviceLowerBean>) {
    HiSmart.getInstance().deviceService().get_appliance_status(
                idLists,
        {
            updateLoadingStatus(false)
            when (it.errorCode) {
                // A logged-out response returns before posting, so observers keep their previous
                // value.
                Constant.LOG_OUT -> {
                    gotoLogin()
                    return@get_appliance_status
                }
            }
            MyLogUtil.log("---------获取设备在线状态-----mViewModel.get_appliance_statusLiveData---响应：" + it.toString())
            get_appliance_statusLiveData.postValue(it.devicesProperties)
        },
        {
            updateLoadingStatus(false)
            get_appliance_statusLiveData.postValue(null)
            ToastUtils.showShort(
                SPUtils.context.getString(R.string.request_fail)
            )
            })

}
