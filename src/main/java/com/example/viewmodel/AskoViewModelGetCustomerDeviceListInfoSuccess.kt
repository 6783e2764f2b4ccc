/*
 * Handles success of the bound-device list request. It clears loading when isShowDialog is set. A
 * LOG_OUT error code redirects to login; any other result posts its device info list to the view
 * model's LiveData.
 */
package com.example.viewmodel

import com.example.utils.Constant
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceListResult2
import com.zalmevik.connect_life.hismart.utils.log

/**
 * 已经绑定设备 成功回调
 */
internal class AskoViewModelGetCustomerDeviceListInfoSuccess(
    private val viewModel: AskoViewModel,
    private val isShowDialog: Boolean
) : (ApplianceListResult2) -> Unit {
    override fun invoke(result: ApplianceListResult2) {
        log("请求用户绑定的所有设备成功")
        if (isShowDialog) {
            viewModel.updateLoadingStatus(false)
        }
        when (result.errorCode) {
            Constant.LOG_OUT -> {
                viewModel.gotoLogin()
                // Returning here leaves the device-list LiveData unposted, so observers receive no
                // update.
                return
            }
        }
        viewModel.get_customer_device_list_infoLiveData.postValue(result.deviceInfoList)

    }
}
