/*
 * Handles a successful appliance-list reply: it stores the device list in DeviceCache and then
 * passes the same list to the success lambda.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceListResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceInfo

internal class GetApplianceListSuccessConsumer(private val success: (List<DeviceInfo>) -> Unit) :
    io.reactivex.functions.Consumer<HiResult<ApplianceListResult>> {
    override fun accept(result: HiResult<ApplianceListResult>?) {
        // A null reply, null response or null deviceInfoList all become an empty list, so the
        // cache is refreshed to empty rather than left as it was.
        val list = result?.response?.deviceInfoList ?: emptyList()

        // The refresh comes first, so the callback can already read the new list from the cache.
        DeviceCache.getInstance().refreshList(list)
        success(list)
    }
}
