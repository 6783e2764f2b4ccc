/*
 * Turns the result of a sendCommand request into a Boolean for the caller, after logging the
 * response it carried.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResponse
import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.utils.LoggerUtil

import io.reactivex.functions.Consumer

internal class SendCommandSuccessConsumer(private val success: (Boolean) -> Unit) : Consumer<HiResult<HiResponse>?> {
    override fun accept(t: HiResult<HiResponse>?) {
        LoggerUtil.e("sendCommand success: " + t?.response)
        // True only when resultCode is exactly 0. A null result or null response gives false, so
        // the callback still runs when nothing arrived.
        success(t?.response?.resultCode == 0)
    }
}
