/*
 * Logs the booking list response, then passes it to the success callback without its HiResult
 * wrapper.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.BookRecrodListResult
import com.zalmevik.connect_life.hismart.utils.LoggerUtil

import io.reactivex.functions.Consumer

internal class GetUsingBookInfoByCustomeridSuccessConsumer(private val success: (BookRecrodListResult) -> Unit) :
    Consumer<HiResult<BookRecrodListResult>> {
    override fun accept(t: HiResult<BookRecrodListResult>) {
        // The log call runs before the callback, so the response is recorded even if the callback
        // throws.
        LoggerUtil.e("getUsingBookInfoByCustomerid suc: ${t.response}")
        success(t.response)
    }
}
