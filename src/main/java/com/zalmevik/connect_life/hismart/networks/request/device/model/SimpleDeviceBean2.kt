/*
 * Like SimpleDeviceBean, except both fields are mutable and the second is spelled wifiId.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class SimpleDeviceBean2(
    var deviceid: String,
    var wifiId: String
){
    override fun toString(): String {
        return "SimpleDeviceBean2(deviceid=$deviceid, wifiId=$wifiId)"
    }
}
