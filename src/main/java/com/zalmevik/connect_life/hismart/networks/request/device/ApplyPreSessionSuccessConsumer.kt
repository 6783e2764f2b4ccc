/*
 * Takes the HiResponse out of a pre-session reply and passes it to the success lambda. resultCode
 * is not checked here, so non-zero codes arrive too.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResponse
import com.zalmevik.connect_life.hismart.networks.request.HiResult

internal class ApplyPreSessionSuccessConsumer(private val success: (HiResponse) -> Unit) :
    io.reactivex.functions.Consumer<HiResult<HiResponse>> {
    override fun accept(result: HiResult<HiResponse>) {
        success(result.response)
    }
}
