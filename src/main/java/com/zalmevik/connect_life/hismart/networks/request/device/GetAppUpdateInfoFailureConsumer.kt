/*
 * Logs the error of a failed app-update check, then passes the same Throwable on to the caller's
 * failure lambda.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.utils.LoggerUtil

internal class GetAppUpdateInfoFailureConsumer(private val failure: (Throwable) -> Unit) :
    io.reactivex.functions.Consumer<Throwable> {
    override fun accept(e: Throwable) {
        LoggerUtil.e("getAppUpdateInfo failure: " + e)
        failure(e)
    }
}
