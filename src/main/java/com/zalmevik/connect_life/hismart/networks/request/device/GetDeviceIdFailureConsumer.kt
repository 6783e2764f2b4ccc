/*
 * Forwards each RxJava error, asserted non-null with !!, to the failure callback unchanged.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import io.reactivex.functions.Consumer

class GetDeviceIdFailureConsumer(private val failure: (Throwable) -> Unit):Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        failure(t!!)
    }

}
