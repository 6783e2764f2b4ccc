/*
 * Reports whether an unbind-appliance call succeeded as a Boolean, then logs the whole result.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResponse
import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.utils.LoggerUtil

import io.reactivex.functions.Consumer

internal class UnbindApplianceSuccessConsumer(private val success: (Boolean) -> Unit) : Consumer<HiResult<HiResponse>?> {
    override fun accept(t: HiResult<HiResponse>?) {
        // True only for resultCode 0. A null t makes t?.response?.resultCode null, and null == 0
        // is false, so success(false) runs.
        success(t?.response?.resultCode == 0)
        LoggerUtil.e("unbindAppliance: $t")
    }
}
