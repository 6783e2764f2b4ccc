/*
 * Passes the HiResponse held inside an open-session HiResult to the success callback without
 * inspecting it.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResponse
import com.zalmevik.connect_life.hismart.networks.request.HiResult

import io.reactivex.functions.Consumer

internal class OpenSessionSuccessConsumer(private val success: (HiResponse) -> Unit) :
    Consumer<HiResult<HiResponse>> {
    override fun accept(t: HiResult<HiResponse>) {
        // No result code is checked here, so a HiResponse that carries a non-zero resultCode still
        // reaches the success callback.
        success(t.response)
    }
}
