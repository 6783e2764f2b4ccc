/*
 * Mutable pair of a device id and wifi id, with a toString written out in this format.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class SimpleDeviceLowerBean(
    var deviceid: String,
    var wifiid: String
) {
    override fun toString(): String {
        return "SimpleDeviceLowerBean(deviceid=$deviceid, wifiid=$wifiid)"
    }
}
