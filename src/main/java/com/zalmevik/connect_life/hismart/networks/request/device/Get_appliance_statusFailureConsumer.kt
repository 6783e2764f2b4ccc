/*
 * Forwards each RxJava error unchanged to the failure callback; the class is visible only inside
 * this module.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import io.reactivex.functions.Consumer

internal class Get_appliance_statusFailureConsumer(private val failure: (Throwable) -> Unit) :
    Consumer<Throwable> {
    override fun accept(t: Throwable) {
        failure(t)
    }
}
