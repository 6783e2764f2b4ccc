/*
 * Logs each RxJava error, then forwards it unchanged to the failure callback.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.utils.LoggerUtil

import io.reactivex.functions.Consumer

internal class Get_user_profileFailureConsumer(private val failure: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // This goes to the error log under LoggerUtil.tag, and only when logging is enabled.
        LoggerUtil.e("bindAppliance failure: $t")
        failure(t)
    }
}
