/*
 * Logs the StatusParamsResult of each HiResult reply, then hands that response to the success
 * callback.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.StatusParamsResult
import com.zalmevik.connect_life.hismart.utils.LoggerUtil
import io.reactivex.functions.Consumer

class GetProgramParamsSuccessConsumer(private val success: (StatusParamsResult) -> Unit) :
    Consumer<HiResult<StatusParamsResult>> {
    override fun accept(result: HiResult<StatusParamsResult>?) {
        // After result!!, Kotlin treats result as non-null, so the next line needs no second
        // assertion; a null result throws before logging.
        LoggerUtil.e("getProgramParams suc: ${result!!.response}")
        success(result.response)
    }
}
