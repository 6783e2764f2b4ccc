/*
 * Asks the remote API to use a device for its wifi ID, device ID and time window, then reports
 * back to the view model. Either callback turns loading off. A nonzero result code shows the
 * server's error text as a toast, and only a zero code posts the device detail to the success
 * LiveData.
 */
package com.example.viewmodel

import com.blankj.utilcode.util.ToastUtils
import com.zalmevik.connect_life.hismart.networks.request.device.model.UserDeviceDetail
import com.zalmevik.connect_life.hismart.utils.log
import com.zalmevik.connect_life.hismart.utils.logE

/**
 * Use appliance task, encapsulates the use appliance logic.
 */
internal class DirectUseApplianceTask(
    private val viewModel: AskoViewModel,
    private val userDeviceDetail: UserDeviceDetail
) {

    fun execute() {
        viewModel.remoteAPI.directUseAppliance(userDeviceDetail.wifiId,
            userDeviceDetail.deviceId,
            userDeviceDetail.startTime,
            userDeviceDetail.endTime,
            {
                log("使用设备成功")
                viewModel.updateLoadingStatus(false)
                if (it.resultCode != 0) {
                    // The toast is routed to the main thread through the view model.
                    viewModel.runOnMainThread { ToastUtils.showShort(it.errorDesc) }
                } else {
                    viewModel.liveDataDirectUseApplianceSuccess.postValue(userDeviceDetail)
                }
            },
            {
                logE("使用设备失败")
                viewModel.updateLoadingStatus(false)
            })
    }
}
