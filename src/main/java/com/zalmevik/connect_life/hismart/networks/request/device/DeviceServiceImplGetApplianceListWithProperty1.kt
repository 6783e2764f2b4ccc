package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceListResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceInfo

/**
 * Stateless singleton mapper. It unwraps the device list, which may be null, for the next step.
 */
internal object DeviceServiceImplGetApplianceListWithProperty1 :
    io.reactivex.functions.Function<HiResult<ApplianceListResult>, List<DeviceInfo>?> {
    override fun apply(it: HiResult<ApplianceListResult>): List<DeviceInfo>? {
        return it.response.deviceInfoList
    }
}
