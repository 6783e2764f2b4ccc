/*
 * Reports the outcome of an update-device-custom-info call to the success callback as a Boolean,
 * then logs the full result.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResponse
import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.utils.LoggerUtil

import io.reactivex.functions.Consumer

internal class UpdateDeviceCustomInfoSuccessConsumer(private val success: (Boolean) -> Unit) : Consumer<HiResult<HiResponse>?> {
    override fun accept(t: HiResult<HiResponse>?) {
        // For example, resultCode 0 gives true, while resultCode 1, a null response or a null
        // result all give false.
        success(t?.response?.resultCode == 0)
        LoggerUtil.e("updateDeviceCustomInfo: $t")
    }
}
