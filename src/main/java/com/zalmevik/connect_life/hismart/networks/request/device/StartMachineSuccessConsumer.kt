/*
 * Gives the HiResponse inside a start-machine result to the success callback. It does not inspect
 * resultCode, so the caller must judge the outcome.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResponse
import com.zalmevik.connect_life.hismart.networks.request.HiResult

import io.reactivex.functions.Consumer

internal class StartMachineSuccessConsumer(private val success:(HiResponse) -> Unit) : Consumer<HiResult<HiResponse>> {
    override fun accept(t: HiResult<HiResponse>) {
        success(t.response)
    }
}
