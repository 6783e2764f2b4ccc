/*
 * Passes the error of a failed appliance-profile call to the failure lambda, then logs it.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.utils.LoggerUtil
import io.reactivex.functions.Consumer

class GetApplianceProfileFailureConsumer(private val failure: (Throwable) -> Unit): Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        // The lambda runs before the log, so an exception it throws skips the log line.
        failure(t!!)
        LoggerUtil.e("getApplianceProfile fai: $t")
    }
}
