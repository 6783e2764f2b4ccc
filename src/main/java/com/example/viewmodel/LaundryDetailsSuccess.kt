/*
 * Hides the loading indicator, then routes a laundry details response: an errorCode equal to
 * Constant.LOG_OUT goes to login, resultCode 0 publishes the laundry enriched with request values,
 * and anything else shows the error text.
 */
package com.example.viewmodel

import com.blankj.utilcode.util.ToastUtils
import com.example.utils.Constant
import com.zalmevik.connect_life.hismart.networks.request.device.model.JuLaundryDetails

internal class LaundryDetailsSuccess(
    private val request: LaundryDetailsRequest
) : (JuLaundryDetails) -> Unit {
    override fun invoke(it: JuLaundryDetails) {
        request.viewModel.updateLoadingStatus(false)
        // This check runs before resultCode, so a logged-out response never posts data or shows a
        // toast.
        if (it.errorCode == Constant.LOG_OUT) {
            request.viewModel.gotoLogin()
            return
        }
        if (it.resultCode == 0) {
            // A null request value leaves the response's own field, while requestTag is always
            // copied so observers can match the result to its request.
            if (request.defaultStartTime != null) {
                it.laundry.defaultStartTime = request.defaultStartTime
            }
            if (request.defaultEndTime != null) {
                it.laundry.defaultEndTime = request.defaultEndTime
            }
            if (request.targetDeviceId != null) {
                it.laundry.targetDeviceId = request.targetDeviceId
            }
            if (request.bookingON != null) {
                it.laundry.bookingON = request.bookingON
            }
            it.laundry.requestTag = request.requestTag
            request.viewModel.getLaundryDetailsLiveData.postValue(it.laundry)
        } else {
            ToastUtils.showShort(it.errorDesc)
        }
    }
}
