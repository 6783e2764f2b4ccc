/*
 * Unwraps each HiResult reply and passes its GetDeviceIdResponse to the success callback.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.GetDeviceIdResponse
import io.reactivex.functions.Consumer

class GetDeviceIdSuccessConsumer(private val success: (GetDeviceIdResponse) -> Unit): Consumer<HiResult<GetDeviceIdResponse>> {
    override fun accept(result: HiResult<GetDeviceIdResponse>?) {
        // A null result throws a NullPointerException here, so the callback never sees null.
        success(result!!.response)
    }
}
