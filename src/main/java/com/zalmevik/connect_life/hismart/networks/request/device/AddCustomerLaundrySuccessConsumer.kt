/*
 * Takes the HiResponse out of an add-customer-laundry reply, logs it and passes it to the success
 * lambda. No check is made on resultCode here, so the lambda must tell a zero code from others
 * itself.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResponse
import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.utils.LoggerUtil

internal class AddCustomerLaundrySuccessConsumer(private val success: (HiResponse) -> Unit) :
    io.reactivex.functions.Consumer<HiResult<HiResponse>> {
    override fun accept(result: HiResult<HiResponse>) {
        LoggerUtil.e("bindAppliance suc: " + result.response)
        success(result.response)
    }
}
