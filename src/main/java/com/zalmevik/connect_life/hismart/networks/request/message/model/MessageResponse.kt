/*
 * Extends HiResponse with mutable PushChannel and PushMessage lists, the push server's ip and port
 * as strings, and Long hbInterval and hbFailTimes.
 */
package com.zalmevik.connect_life.hismart.networks.request.message.model

import com.zalmevik.connect_life.hismart.model.HiResponse

data class MessageResponse(
    val pushChannels: MutableList<PushChannel>,
    val msgList: MutableList<PushMessage>,
    val pushServerIp: String,
    val pushServerPort: String,
    val hbInterval: Long,
    val hbFailTimes: Long
) : HiResponse()
