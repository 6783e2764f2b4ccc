/*
 * Publishes a successful device ID response unchanged through the view model's LiveData; postValue
 * lets this callback run on any thread.
 */
package com.example.viewmodel

import com.zalmevik.connect_life.hismart.networks.request.device.model.GetDeviceIdResponse
import com.zalmevik.connect_life.hismart.utils.log

internal class DeviceIdSuccess(
    private val request: DeviceIdRequest
) : (GetDeviceIdResponse) -> Unit {
    override fun invoke(it: GetDeviceIdResponse) {
        log("获取设备deviceId成功")
        request.viewModel.liveDataGetDeviceIdWithHeidi.postValue(it)
    }
}
