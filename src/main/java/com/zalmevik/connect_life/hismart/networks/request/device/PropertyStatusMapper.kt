/*
 * Copies each device's properties from a property reply into the DeviceInfo at the same position,
 * then returns that same list, now changed.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceInfo
import com.zalmevik.connect_life.hismart.networks.request.device.model.DevicePropertyResult

internal class PropertyStatusMapper(val items: List<DeviceInfo>) :
    io.reactivex.functions.Function<HiResult<DevicePropertyResult>, List<DeviceInfo>> {

    override fun apply(propertyResult: HiResult<DevicePropertyResult>): List<DeviceInfo> {
        // 更新属性
        val propertyItems = propertyResult.response.devicesProperties
        // Devices are paired by position. A null devicesProperties leaves items as they were, and
        // more entries than items fails on the index.
        propertyItems?.forEachIndexed { index, propertyBean ->
            items[index].properties = propertyBean.properties
        }
        return items
    }
}
