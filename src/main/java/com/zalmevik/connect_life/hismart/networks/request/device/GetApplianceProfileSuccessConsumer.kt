package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceProfile
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceProfileResult
import com.zalmevik.connect_life.hismart.utils.LoggerUtil
import io.reactivex.functions.Consumer

/**
 * Unwraps the ApplianceProfile from an appliance-profile reply and passes it to the success
 * lambda, which must accept null.
 */
class GetApplianceProfileSuccessConsumer(private val success: (ApplianceProfile?) -> Unit) :
    Consumer<HiResult<ApplianceProfileResult>> {

    override fun accept(s: HiResult<ApplianceProfileResult>?) {
        // A null reply, null response or missing applianceProfile all give the lambda null instead
        // of a profile.
        success(s?.response?.applianceProfile)
        // This is logged only after the lambda returns.
        LoggerUtil.e("getApplianceProfile suc:0 ${s?.response}")
    }
}
