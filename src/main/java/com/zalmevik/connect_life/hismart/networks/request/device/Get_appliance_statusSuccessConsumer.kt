/*
 * Passes the DeviceStatusListResult inside each HiResult reply to the success callback; the class
 * is internal to the module.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceStatusListResult

import io.reactivex.functions.Consumer

internal class Get_appliance_statusSuccessConsumer(private val success: (DeviceStatusListResult) -> Unit) :
    Consumer<HiResult<DeviceStatusListResult>> {
    /**
     * The non-null parameter type lets Kotlin reject a null reply on entry, so no !! is needed.
     */
    override fun accept(t: HiResult<DeviceStatusListResult>) {
        success(t.response)
    }
}
