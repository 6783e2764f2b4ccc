/*
 * Logs each RxJava error through LoggerUtil, then forwards it unchanged to the failure callback;
 * the class is internal to the module.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.utils.LoggerUtil

import io.reactivex.functions.Consumer

internal class Get_customer_device_list_infoFailureConsumer(private val failure: (Throwable) -> Unit) :
    Consumer<Throwable> {
    override fun accept(t: Throwable) {
        LoggerUtil.e("bindAppliance failure: $t")
        failure(t)
    }
}
