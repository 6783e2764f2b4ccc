/*
 * Pairs an Int onlinestats value with the wifiid string it describes.
 */
package com.zalmevik.connect_life.hismart.networks.request.message.model

data class WifiMessage(
    val onlinestats: Int, //网络连接状态
    val wifiid: String //wifi唯一标识
)
