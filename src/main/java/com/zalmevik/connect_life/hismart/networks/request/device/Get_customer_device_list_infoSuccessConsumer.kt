/*
 * Logs the ApplianceListResult2 of each HiResult reply, then passes that response to the success
 * callback.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceListResult2
import com.zalmevik.connect_life.hismart.utils.LoggerUtil

import io.reactivex.functions.Consumer

internal class Get_customer_device_list_infoSuccessConsumer(private val success: (ApplianceListResult2) -> Unit) :
    Consumer<HiResult<ApplianceListResult2>> {
    override fun accept(t: HiResult<ApplianceListResult2>) {
        // LoggerUtil.e writes only when LoggerUtil.logEnable is true; the callback on the next
        // line runs either way.
        LoggerUtil.e("bindAppliance suc: ${t.response}")
        success(t.response)
    }
}
