/*
 * Takes the device property list out of a query result and passes it to the success callback.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.DevicePropertyBean
import com.zalmevik.connect_life.hismart.networks.request.device.model.DevicePropertyResult

import io.reactivex.functions.Consumer

internal class QueryDevicePropertySuccessConsumer(private val success: (List<DevicePropertyBean>) -> Unit) :
    Consumer<HiResult<DevicePropertyResult>?> {
    override fun accept(t: HiResult<DevicePropertyResult>?) {
        // A missing result or property list is reported as an empty list
        success(t?.response?.devicesProperties ?: emptyList())
    }
}
