/*
 * Open base that gives subclasses a read-only deviceid and wifiid, each with a default.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

open class SimpleDeviceInfo(val deviceid: String = "", val wifiid: String = "")
