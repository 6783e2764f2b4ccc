/*
 * Carries an alarm's wifiid, deviceid and warning; only msgId is reassignable.
 */
package com.zalmevik.connect_life.hismart.networks.request.message.model

data class AlarmMessage(
    val wifiid: String,
    val deviceid: String,
    val warning: String,
    var msgId : String
)
