/*
 * Holds a device's current time as a string, along with its device ID and WiFi ID.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class TimeStatusInfo(
    //设备当前时间
    val createdate:String,
    //设备ID
    val deviceid:String,
    //WiFi-ID
    val wifiid:String
)
