/*
 * Handles a successful add-book reply: takes the BookRecrodResult out of the HiResult envelope,
 * logs it and hands it to the caller's success lambda.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.BookRecrodResult
import com.zalmevik.connect_life.hismart.utils.LoggerUtil

internal class AddBookInfoSuccessConsumer(private val success: (BookRecrodResult) -> Unit) :
    io.reactivex.functions.Consumer<HiResult<BookRecrodResult>> {
    override fun accept(result: HiResult<BookRecrodResult>) {
        LoggerUtil.e("bindAppliance suc: " + result.response)
        // The lambda gets only the inner response, never the envelope.
        success(result.response)
    }
}
