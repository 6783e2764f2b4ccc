/*
 * Takes the HiResponse out of a delete-bound-devices reply and passes it to the success lambda,
 * guarding against a null reply.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResponse
import com.zalmevik.connect_life.hismart.networks.request.HiResult

internal class DeleteBindDevicesSuccessConsumer(private val success: (HiResponse) -> Unit) :
    io.reactivex.functions.Consumer<HiResult<HiResponse>> {
    override fun accept(result: HiResult<HiResponse>?) {
        // When the reply or its response is null, neither lambda runs, so the caller gets no
        // callback.
        if (result != null && result.response != null) {
            success(result.response)
        }
    }
}
