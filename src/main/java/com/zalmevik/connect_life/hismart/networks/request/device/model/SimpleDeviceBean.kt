/*
 * Pairs a device id with a wifi id; only deviceid can be reassigned.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class SimpleDeviceBean(
    var deviceid: String,
    val wifiid: String
) {
    override fun toString(): String {
        return "SimpleDeviceBean(deviceid=$deviceid, wifiid=$wifiid)"
    }
}
