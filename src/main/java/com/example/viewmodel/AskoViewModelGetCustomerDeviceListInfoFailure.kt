/*
 * Handles failure of the bound-device list request by posting null to the device-list LiveData and
 * showing a request-failed toast.
 */
package com.example.viewmodel

import com.blankj.utilcode.util.ToastUtils
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connectlifelaundry.R

/**
 * 已经绑定设备 失败回调
 */
internal class AskoViewModelGetCustomerDeviceListInfoFailure(
    private val viewModel: AskoViewModel,
    private val isShowDialog: Boolean
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {

        viewModel.get_customer_device_list_infoLiveData.postValue(null)
        ToastUtils.showShort(
            SPUtils.context.getString(R.string.request_fail)
        )
        // Loading is cleared only when the caller asked for a dialog.
        if (isShowDialog) {
            viewModel.updateLoadingStatus(false)
        }

    }
}
