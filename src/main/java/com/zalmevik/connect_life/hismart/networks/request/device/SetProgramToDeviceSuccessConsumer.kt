/*
 * Unwraps the HiResponse from a set-program result and hands it to the success callback. The
 * result code is not checked here, so nonzero codes also arrive as success.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResponse
import com.zalmevik.connect_life.hismart.networks.request.HiResult

import io.reactivex.functions.Consumer

internal class SetProgramToDeviceSuccessConsumer(private val success:(HiResponse) -> Unit) : Consumer<HiResult<HiResponse>> {
    override fun accept(t: HiResult<HiResponse>) {
        success(t.response)
    }
}
