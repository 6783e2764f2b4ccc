/*
 * Takes the device online-status list out of a query result and passes it to the success callback.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceStatusBean
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceStatusResult

import io.reactivex.functions.Consumer

internal class QueryDeviceOnlineSuccessConsumer(private val success: (List<DeviceStatusBean>) -> Unit) :
    Consumer<HiResult<DeviceStatusResult>?> {
    override fun accept(t: HiResult<DeviceStatusResult>?) {
        // A missing result or status list is reported as an empty list
        success(t?.response?.devicesOnlineStatus ?: emptyList())
    }
}
