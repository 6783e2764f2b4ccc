/*
 * Forwards any error from the unlock-device request, unchanged, to the caller's failure callback.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import io.reactivex.functions.Consumer

internal class UnLockDeviceFailureConsumer(private val failure:(Throwable)-> Unit):Consumer<Throwable> {
    override fun accept(t: Throwable) {
        failure(t)
    }
}
