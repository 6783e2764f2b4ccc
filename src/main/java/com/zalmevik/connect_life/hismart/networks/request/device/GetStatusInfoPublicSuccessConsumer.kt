/*
 * Unwraps each HiResult reply and passes its GetStatusInfoPublicResult to the success callback,
 * without logging.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.GetStatusInfoPublicResult
import io.reactivex.functions.Consumer

class GetStatusInfoPublicSuccessConsumer(private val success: (GetStatusInfoPublicResult) -> Unit):Consumer<HiResult<GetStatusInfoPublicResult>>{
    override fun accept(result: HiResult<GetStatusInfoPublicResult>?) {
        // A null result throws a NullPointerException here instead of reaching the callback.
        success(result!!.response)
    }
}
