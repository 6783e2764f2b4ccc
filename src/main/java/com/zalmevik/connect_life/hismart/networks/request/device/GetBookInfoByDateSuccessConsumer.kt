/*
 * Takes the BookByDeteResult out of a book-info-by-date reply, logs it and passes it to the
 * success lambda.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.BookByDeteResult
import com.zalmevik.connect_life.hismart.utils.LoggerUtil
import io.reactivex.functions.Consumer

class GetBookInfoByDateSuccessConsumer(private val success: (BookByDeteResult) -> Unit) :
    Consumer<HiResult<BookByDeteResult>> {
    override fun accept(result: HiResult<BookByDeteResult>?) {
        // The log comes before the lambda, so the reply is recorded even when the lambda throws.
        LoggerUtil.e("bindAppliance suc: ${result!!.response}")
        success(result.response)
    }
}
