package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceListResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceInfo

/**
 * Stateless singleton mapper. It unwraps the device list for the next step; a reply without one
 * fails the chain.
 */
internal object GetApplianceListWithProperty1 :
    io.reactivex.functions.Function<HiResult<ApplianceListResult>, List<DeviceInfo>> {
    override fun apply(it: HiResult<ApplianceListResult>): List<DeviceInfo> {
        return it.response.deviceInfoList
    }
}
