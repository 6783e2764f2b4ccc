/*
 * Unwraps a HiResult into its ScanCodePastAvailableTimeResponse and passes it to the success
 * callback, with no logging.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.ScanCodePastAvailableTimeResponse

import io.reactivex.functions.Consumer

internal class ScanCodePastAvailableTimeSuccessConsumer(private val success: (ScanCodePastAvailableTimeResponse) -> Unit) :
    Consumer<HiResult<ScanCodePastAvailableTimeResponse>> {
    override fun accept(t: HiResult<ScanCodePastAvailableTimeResponse>) {
        // Nothing is checked before the callback, so whatever response the HiResult holds is
        // passed on as it is.
        success(t.response)
    }
}
