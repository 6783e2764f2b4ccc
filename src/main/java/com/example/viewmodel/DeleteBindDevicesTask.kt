/*
 * Asks the remote API to remove a customer's bindings to the listed devices on one platform. Both
 * callbacks clear the view model's loading flag, but only success posts to the deletion LiveData;
 * failure just logs an error.
 */
package com.example.viewmodel

import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceBean
import com.zalmevik.connect_life.hismart.utils.log
import com.zalmevik.connect_life.hismart.utils.logE

/**
 * Delete bind devices task, encapsulates the delete bind devices logic.
 */
internal class DeleteBindDevicesTask(
    private val viewModel: AskoViewModel,
    private val customerId: String,
    private val platformId: Long,
    private val list: List<DeviceBean>
) {

    fun execute() {
        viewModel.remoteAPI.deleteBindDevices(
            customerId, platformId, list,
            {
                log("删除软绑定设备成功")
                viewModel.updateLoadingStatus(false)
                // Posts true only for result code zero, so a code of 3 posts false.
                viewModel.liveDataDeleteUserBindDevices.postValue(it.resultCode == 0)
            },
            {
                viewModel.updateLoadingStatus(false)
                logE("删除软绑定设备失败")
            })
    }
}
