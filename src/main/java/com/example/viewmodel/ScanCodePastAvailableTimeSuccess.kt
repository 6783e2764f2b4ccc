/*
 * Success callback for the scan-code available-time request. It reaches the view model through the
 * request object it was built with.
 */
package com.example.viewmodel

import com.zalmevik.connect_life.hismart.networks.request.device.model.ScanCodePastAvailableTimeResponse
import com.zalmevik.connect_life.hismart.utils.log

class ScanCodePastAvailableTimeSuccess(private val request: ScanCodePastAvailableTimeRequest): (ScanCodePastAvailableTimeResponse)->Unit {

    override fun invoke(it: ScanCodePastAvailableTimeResponse) {
        log("扫码获取设备可用时间成功")
        request.viewModel.updateLoadingStatus(false)
        // The response reaches observers unchanged through postValue.
        request.viewModel.liveDataScanCodePastAvailableTimeResponse.postValue(it)
    }
}
