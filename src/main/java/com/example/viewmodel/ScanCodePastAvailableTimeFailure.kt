/*
 * Failure callback for the scan-code available-time request; it only logs and ends the view
 * model's loading state.
 */
package com.example.viewmodel

import com.zalmevik.connect_life.hismart.utils.logE

class ScanCodePastAvailableTimeFailure(private val request: ScanCodePastAvailableTimeRequest) : (Throwable)->Unit {

    override fun invoke(it: Throwable) {
        logE("扫码获取设备可用时间失败")
        request.viewModel.updateLoadingStatus(false)
    }
}
