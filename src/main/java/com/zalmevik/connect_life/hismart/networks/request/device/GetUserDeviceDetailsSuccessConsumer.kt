/*
 * Unwraps a device-details HiResult and passes its response to the success callback, with no
 * logging or validation.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.GetUserDeviceDetailsResponse

import io.reactivex.functions.Consumer

internal class GetUserDeviceDetailsSuccessConsumer(private val success: (GetUserDeviceDetailsResponse) -> Unit) :
    Consumer<HiResult<GetUserDeviceDetailsResponse>> {
    override fun accept(t: HiResult<GetUserDeviceDetailsResponse>) {
        // Only the response field reaches the caller, and the rest of the HiResult is discarded.
        success(t.response)
    }
}
