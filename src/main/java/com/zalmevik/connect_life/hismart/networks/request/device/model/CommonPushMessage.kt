package com.zalmevik.connect_life.hismart.networks.request.device.model

//WiFi消息 and 门消息
data class CommonPushMessage(
    val msgTypeCode: String,
    val wifiId: String,
    val deviceId: String,
    val msgType: String,
    val doorStatus: String,
    val wifiStatus: String
)
