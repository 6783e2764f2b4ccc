/*
 * Extends HiResponse, adding a non-null devicesProperties list of SimpleDeviceDetail entries to
 * its fields.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

import com.zalmevik.connect_life.hismart.networks.request.HiResponse

class DevicePropertyResponse(val devicesProperties: List<SimpleDeviceDetail>) : HiResponse() {
}
