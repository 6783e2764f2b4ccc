/*
 * Logs the HiResponse returned by this request, then hands it unchanged to the success callback.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResponse
import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.utils.LoggerUtil

import io.reactivex.functions.Consumer

internal class RemoveCustomerLaundrySuccessConsumer(private val success: (HiResponse) -> Unit) :
    Consumer<HiResult<HiResponse>> {
    override fun accept(t: HiResult<HiResponse>) {
        // The log call runs before the callback, so the response is recorded even if the callback
        // throws.
        LoggerUtil.e("bindAppliance suc: ${t.response}")
        success(t.response)
    }
}
