/*
 * Holds tuning numbers and -1 defaults as companion vals, read as ConstantConfig.NAME. Being plain
 * vals rather than const, they are read at run time instead of being inlined.
 */
package com.example.app.constant

class ConstantConfig {
    companion object {
        //延迟启动毫秒数
        val DELAY_MILLIS = 0L
        val DELAY_MILLIS_CREATE_WEBSOCKET = 0L
        val PUSH_MSG_DEVICE_STATUS = 3

        val PUSH_MSG_COMMON = 8
        //WEBSOCKET_ReadTimeout
        val okHttpClient_WEBSOCKET_ReadTimeout = 60L
        //WEBSOCKET_ConnectTimeout
        val okHttpClient_WEBSOCKET_ConnectTimeout = 60L
        //WEBSOCKET 断开后回连重试次数
        val OkHttpClient_WEBSOCKET_MaxRetryCount = 10


        //洗衣店 在线状态  1：在线，0：离线
        val onlineStatus_ON = 1
        val defaultValueLong = -1L
        val defaultValueInt = -1

        val room_private = "1"
    }
}
