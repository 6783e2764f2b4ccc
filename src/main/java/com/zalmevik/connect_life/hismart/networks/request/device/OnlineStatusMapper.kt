/*
 * Merges an online-status reply into a device list that was fetched earlier. The status at each
 * position sets onlineStatus on the DeviceInfo at the same position, and the same list object is
 * returned, now changed.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceInfo
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceStatusResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.OnlineStatus
import com.zalmevik.connect_life.hismart.utils.LoggerUtil

internal class OnlineStatusMapper(val items: List<DeviceInfo>) :
    io.reactivex.functions.Function<HiResult<DeviceStatusResult>, List<DeviceInfo>> {

    override fun apply(statusResult: HiResult<DeviceStatusResult>): List<DeviceInfo> {
        val statusItems = statusResult.response.devicesOnlineStatus
        LoggerUtil.e("getApplianceListWithProperty status: $statusItems")
        // Devices are matched by index, so the reply must list them in the same order as items. A
        // null list leaves items untouched, and a longer reply fails on the index. For example,
        // with three items and two statuses, the third item keeps its old onlineStatus.
        statusItems?.forEachIndexed { index, statusBean ->
            items[index].onlineStatus = OnlineStatus.fromType(statusBean.onlineStatus.mainOnline)
        }
        return items
    }
}
