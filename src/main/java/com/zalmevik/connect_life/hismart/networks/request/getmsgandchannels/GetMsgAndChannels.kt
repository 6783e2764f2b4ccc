/*
 * Payload of the messages-and-channels call: messages, push channel maps, push server address and
 * heartbeat settings; resultCode defaults to -1.
 */
package com.zalmevik.connect_life.hismart.networks.request.getmsgandchannels

data class GetMsgAndChannels(
    var resultCode: Int = -1,
    var pushChannels: List<MutableMap<String, String>>,
    var msgList: List<Msg>,
    var pushServerIp: String,
    var pushServerPort: String,
    var hbInterval: Int,              //心跳间隔
    var hbFailTimes: Int              //最大失败次数
)
