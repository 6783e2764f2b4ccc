/*
 * Takes the BookRecrodListResult out of a book-info-by-customer reply, logs it and passes it to
 * the success lambda.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.BookRecrodListResult
import com.zalmevik.connect_life.hismart.utils.LoggerUtil
import io.reactivex.functions.Consumer

class GetBookInfoByCustomeridSuccessConsumer(private val success: (BookRecrodListResult) -> Unit): Consumer<HiResult<BookRecrodListResult>>{
    override fun accept(result: HiResult<BookRecrodListResult>?) {
        // The !! on result in the log line also covers the next line's use of result.response.
        LoggerUtil.e("getBookInfoByCustomerid suc: ${result!!.response}")
        success(result.response)
    }

}
