/*
 * Forwards each RxJava error to the failure callback; the parameter is declared non-null.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import io.reactivex.functions.Consumer

class GetRegionByLang2FailureConsumer(private val failure: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        failure(t)
    }
}
