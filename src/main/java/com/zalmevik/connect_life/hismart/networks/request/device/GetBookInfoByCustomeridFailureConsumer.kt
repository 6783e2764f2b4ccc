/*
 * Logs the error of a failed book-info-by-customer call, then passes the same Throwable on to the
 * caller's failure lambda.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.utils.LoggerUtil
import io.reactivex.functions.Consumer

class GetBookInfoByCustomeridFailureConsumer(private val failure: (Throwable) -> Unit): Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        LoggerUtil.e("getBookInfoByCustomerid failure: $t")
        failure(t!!)
    }
}
