/*
 * Handles a failed door status lookup by logging an error and hiding the loading indicator only if
 * the request showed one.
 */
package com.example.viewmodel

import com.zalmevik.connect_life.hismart.utils.logE

internal class DeviceDoorStatusFailure(
    private val request: DeviceDoorStatusRequest
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        logE("获取设备门/lv3门状态失败")
        if (request.isShowDialog) {
            request.viewModel.updateLoadingStatus(false)
        }
    }
}
