/*
 * Implements MessageReceivedListener with empty bodies, so an instance can be passed to
 * MessageObserver.subscribe directly.
 */
package com.zalmevik.connect_life.hismart.networks.request.message.listener

import com.zalmevik.connect_life.hismart.networks.request.message.model.AlarmMessage
import com.zalmevik.connect_life.hismart.networks.request.message.model.DeviceStatusMessage
import com.zalmevik.connect_life.hismart.networks.request.message.model.SelfMessage
import com.zalmevik.connect_life.hismart.networks.request.message.model.WifiMessage

/**
 * A listener that ignores every message; subclasses override the ones they want.
 */
open class SimpleMessageReceived : MessageReceivedListener {
    /**
     * Each default body ignores its argument, so an override needs no super call and a message
     * with no override is simply dropped.
     */
    override fun onWifiMessage(wifiMessage: WifiMessage) {}

    override fun onDeviceStatusMessage(deviceStatusMessage: DeviceStatusMessage) {}

    override fun onSelfMessage(selfMessage: SelfMessage) {}

    override fun onAlarmMessage(alarmMessage: AlarmMessage) {}
}
