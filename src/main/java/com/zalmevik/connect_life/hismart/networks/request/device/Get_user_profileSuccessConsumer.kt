/*
 * Logs the JuUserProfile of each HiResult reply, then hands that profile to the success callback.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.account.model.JuUserProfile
import com.zalmevik.connect_life.hismart.utils.LoggerUtil

import io.reactivex.functions.Consumer

internal class Get_user_profileSuccessConsumer(private val success: (JuUserProfile) -> Unit) :
        Consumer<HiResult<JuUserProfile>> {
    override fun accept(t: HiResult<JuUserProfile>) {
        // The profile is written into the log message through a string template whenever
        // LoggerUtil.logEnable is true.
        LoggerUtil.e("bindAppliance suc: ${t.response}")
        success(t.response)
    }
}
