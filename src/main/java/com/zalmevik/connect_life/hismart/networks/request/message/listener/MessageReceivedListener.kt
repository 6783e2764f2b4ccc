/*
 * Declares one callback for each message kind: WiFi, device status, self and alarm. An implementer
 * must define all four, or extend SimpleMessageReceived and override only some.
 */
package com.zalmevik.connect_life.hismart.networks.request.message.listener

import com.zalmevik.connect_life.hismart.networks.request.message.model.AlarmMessage
import com.zalmevik.connect_life.hismart.networks.request.message.model.DeviceStatusMessage
import com.zalmevik.connect_life.hismart.networks.request.message.model.SelfMessage
import com.zalmevik.connect_life.hismart.networks.request.message.model.WifiMessage

/**
 * Told of each pushed message by MessageObserver.
 */
interface MessageReceivedListener {
    fun onWifiMessage(wifiMessage: WifiMessage)

    fun onDeviceStatusMessage(deviceStatusMessage: DeviceStatusMessage)

    fun onSelfMessage(selfMessage: SelfMessage)

    fun onAlarmMessage(alarmMessage: AlarmMessage)
}
