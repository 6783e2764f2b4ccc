/*
 * Logs each RxJava error, then forwards it to the failure callback.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.utils.LoggerUtil
import io.reactivex.functions.Consumer

class GetNearLaundryFailureConsumer(private val failure: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        LoggerUtil.e("bindAppliance failure: $t")
        // Logging runs first, so even a null error is logged before !! throws.
        failure(t!!)
    }
}
