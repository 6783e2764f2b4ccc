/*
 * Logs a sendCommand error through LoggerUtil.e, then passes the same Throwable to the caller's
 * failure callback.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.utils.LoggerUtil

import io.reactivex.functions.Consumer

internal class SendCommandFailureConsumer(private val failure: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        LoggerUtil.e("sendCommand failure: $t")
        failure(t)
    }


}
