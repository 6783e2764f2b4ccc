/*
 * Forwards an update-device-custom-info error to the failure callback, then logs it. The log runs
 * only after the callback returns.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.utils.LoggerUtil

import io.reactivex.functions.Consumer

internal class UpdateDeviceCustomInfoFailureConsumer(private val failure:(Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        failure(t)
        LoggerUtil.e("updateDeviceCustomInfo: $t")
    }

}
