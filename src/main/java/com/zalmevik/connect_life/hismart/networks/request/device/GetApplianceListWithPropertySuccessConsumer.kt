/*
 * Takes the device list that an earlier mapping step has already unwrapped. It stores the list in
 * DeviceCache, logs it and passes it to the success lambda.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceInfo
import com.zalmevik.connect_life.hismart.utils.LoggerUtil
import io.reactivex.functions.Consumer

class GetApplianceListWithPropertySuccessConsumer(private val success: (List<DeviceInfo>) -> Unit) :
    Consumer<List<DeviceInfo>> {
    override fun accept(s: List<DeviceInfo>?) {
        // null becomes an empty list for the cache and the lambda, while the log line still prints
        // the raw value.
        val list = s ?: emptyList()
        DeviceCache.getInstance().refreshList(list)
        LoggerUtil.e("getApplianceListWithProperty s: $s")
        success(list)
    }
}
