/*
 * Extends HiResponse, adding a non-null devicesOnlineStatus list of SimpleDeviceStatusDetail
 * entries to its fields.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

import com.zalmevik.connect_life.hismart.networks.request.HiResponse

class DeviceStatusResponse(
    val devicesOnlineStatus: List<SimpleDeviceStatusDetail>
) : HiResponse() {
}
