/*
 * Logs the LaundryListResult of each HiResult reply, then passes that same response to the success
 * callback.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.LaundryListResult
import com.zalmevik.connect_life.hismart.utils.LoggerUtil
import io.reactivex.functions.Consumer

class GetNearLaundrySuccessConsumer(private val success: (LaundryListResult) -> Unit) :
    Consumer<HiResult<LaundryListResult>> {
    override fun accept(result: HiResult<LaundryListResult>?) {
        // A null result throws here before anything is logged; after the !!, Kotlin smart-casts
        // result to non-null for the next line.
        LoggerUtil.e("bindAppliance suc: ${result!!.response}")
        success(result.response)
    }
}
