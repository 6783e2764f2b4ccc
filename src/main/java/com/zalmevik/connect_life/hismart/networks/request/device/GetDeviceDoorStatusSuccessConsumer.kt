/*
 * Unwraps each HiResult reply and passes only its response to the success callback.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceDoorStatusResponse
import io.reactivex.functions.Consumer

class GetDeviceDoorStatusSuccessConsumer(private val success: (DeviceDoorStatusResponse) -> Unit): Consumer<HiResult<DeviceDoorStatusResponse>> {
    override fun accept(result: HiResult<DeviceDoorStatusResponse>?) {
        // The !! throws a NullPointerException on a null result before the callback runs.
        success(result!!.response)
    }
}
