/*
 * Turns the upgrade-confirmation reply into a Boolean and passes it to the success callback.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResponse
import com.zalmevik.connect_life.hismart.networks.request.HiResult

import io.reactivex.functions.Consumer

internal class OtaConfirmUpgradeSuccessConsumer(private val success: (Boolean) -> Unit) :
    Consumer<HiResult<HiResponse>> {
    override fun accept(t: HiResult<HiResponse>) {
        // Only a resultCode of exactly 0 gives true. For example, 0 yields true, while 1 or -1
        // yields false.
        success(t.response.resultCode == 0)
    }
}
