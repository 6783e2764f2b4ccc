/*
 * Success step for the booking-with-appliance request: it logs the reply and hands its response to
 * success whatever the result code.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.AddBookInfoWithApplianceResult
import com.zalmevik.connect_life.hismart.utils.LoggerUtil

internal class AddBookInfoWithApplianceSuccessConsumer(private val success: (AddBookInfoWithApplianceResult) -> Unit) :
    io.reactivex.functions.Consumer<HiResult<AddBookInfoWithApplianceResult>> {
    override fun accept(result: HiResult<AddBookInfoWithApplianceResult>) {
        // The ?. makes this line print null rather than throw when result is null.
        LoggerUtil.e("bindAppliance suc: " + result?.response)
        // Both branches pass the response to success. A non-zero resultCode only adds a log line.
        if (result == null || (result.response?.resultCode != 0)) {
            // On a non-zero code it logs the whole result, not just the response.
            LoggerUtil.e("bindAppliance no success: " + result)
            success(result.response)
        } else {
            success(result.response)
        }
    }
}
