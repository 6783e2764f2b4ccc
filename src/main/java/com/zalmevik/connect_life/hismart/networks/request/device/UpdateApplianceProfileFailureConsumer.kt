/*
 * Logs an update-appliance-profile error and then forwards it to the failure callback. The return
 * only passes back the callback's Unit.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.utils.LoggerUtil

import io.reactivex.functions.Consumer

internal class UpdateApplianceProfileFailureConsumer(private val failure:(Throwable)->Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        LoggerUtil.e("updateApplianceProfile failure: $t")
        return failure(t)
    }

}
