/*
 * Unwraps a transfer-time HiResult into its response, logs that response, and passes it to the
 * success callback.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.StatusTransferTimeResult
import com.zalmevik.connect_life.hismart.utils.LoggerUtil

import io.reactivex.functions.Consumer

internal class GetStatusTransferTimeSuccessConsumer(private val success: (StatusTransferTimeResult) -> Unit) :
    Consumer<HiResult<StatusTransferTimeResult>> {
    override fun accept(t: HiResult<StatusTransferTimeResult>) {
        // The response is written to the log through its toString at error level, even though this
        // is the success path.
        LoggerUtil.e("getStatusTransferTime suc: ${t.response}")
        success(t.response)
    }
}
