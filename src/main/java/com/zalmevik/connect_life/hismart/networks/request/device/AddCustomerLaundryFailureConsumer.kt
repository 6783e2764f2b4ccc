/*
 * Error step for the add-customer-laundry request: it writes one error log line, then passes the
 * Throwable on to failure.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.utils.LoggerUtil

/**
 * Logs, then forwards the Throwable unchanged to failure.
 */
internal class AddCustomerLaundryFailureConsumer(private val failure: (Throwable) -> Unit) :
    io.reactivex.functions.Consumer<Throwable> {
    override fun accept(e: Throwable) {
        LoggerUtil.e("bindAppliance failure: " + e)
        failure(e)
    }
}
