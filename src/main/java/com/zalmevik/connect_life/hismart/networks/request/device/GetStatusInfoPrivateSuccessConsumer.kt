/*
 * Logs the GetStatusInfoPrivateResult of each HiResult reply, then hands that response to the
 * success callback.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.GetStatusInfoPrivateResult
import com.zalmevik.connect_life.hismart.utils.LoggerUtil
import io.reactivex.functions.Consumer

class GetStatusInfoPrivateSuccessConsumer(private val success: (GetStatusInfoPrivateResult) -> Unit) :
    Consumer<HiResult<GetStatusInfoPrivateResult>> {
    override fun accept(result: HiResult<GetStatusInfoPrivateResult>?) {
        // result!! throws on a null result before anything is logged, and it smart-casts result to
        // non-null for the call below.
        LoggerUtil.e("bindAppliance suc: ${result!!.response}")
        success(result.response)
    }
}
