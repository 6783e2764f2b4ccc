/*
 * Passes the error of a failed pre-session call straight to the failure lambda, with no logging.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

internal class ApplyPreSessionFailureConsumer(private val failure: (Throwable) -> Unit) :
    io.reactivex.functions.Consumer<Throwable> {
    override fun accept(e: Throwable) {
        failure(e)
    }
}
