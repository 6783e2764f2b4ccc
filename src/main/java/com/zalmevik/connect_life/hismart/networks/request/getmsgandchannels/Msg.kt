/*
 * Holds one message: its content, format, level, type code, id and start-to-expiry time window.
 */
package com.zalmevik.connect_life.hismart.networks.request.getmsgandchannels

data class Msg(
    var formatId: Long,
    var content: String,
    var expireTime: Long,
    var startTime: Long,
    var msgId: Long,
    var msgLevel: Int,
    var msgTypeCode: String
)
