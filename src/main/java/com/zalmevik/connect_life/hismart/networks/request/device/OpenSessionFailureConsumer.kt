/*
 * Forwards each open-session error to the failure callback, unchanged and without logging.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import io.reactivex.functions.Consumer

internal class OpenSessionFailureConsumer(private val failure: (Throwable) -> Unit) :
    Consumer<Throwable> {
    override fun accept(t: Throwable) {
        failure(t)
    }
}
