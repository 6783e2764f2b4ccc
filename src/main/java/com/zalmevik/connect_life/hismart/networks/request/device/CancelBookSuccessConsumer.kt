/*
 * Takes the HiResponse out of a cancel-book reply and passes it to the success lambda, unlogged.
 * The lambda must read resultCode itself.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResponse
import com.zalmevik.connect_life.hismart.networks.request.HiResult

internal class CancelBookSuccessConsumer(private val success: (HiResponse) -> Unit) :
    io.reactivex.functions.Consumer<HiResult<HiResponse>> {
    override fun accept(result: HiResult<HiResponse>) {
        success(result.response)
    }
}
