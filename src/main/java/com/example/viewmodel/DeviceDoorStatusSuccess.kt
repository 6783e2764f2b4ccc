/*
 * Handles a successful door status lookup by stamping the response with the request's identifiers
 * and tag, publishing it through the view model, then hiding the loading indicator if one was
 * shown.
 */
package com.example.viewmodel

import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceDoorStatusResponse
import com.zalmevik.connect_life.hismart.utils.log

internal class DeviceDoorStatusSuccess(
    private val request: DeviceDoorStatusRequest
) : (DeviceDoorStatusResponse) -> Unit {
    override fun invoke(it: DeviceDoorStatusResponse) {
        log("获取设备门/lv3状态成功")
        it.wifiId = request.wifiId
        it.deviceId = request.deviceId
        // A null type or name leaves whatever value the response already carries.
        if (request.deviceType != null) {
            it.deviceType = request.deviceType
        }
        if (request.deviceName != null) {
            it.deviceName = request.deviceName
        }
        it.tag = request.tag
        request.viewModel.liveDataGetDeviceDoorStatus.postValue(it)
        if (request.isShowDialog) {
            request.viewModel.updateLoadingStatus(false)
        }
    }
}
