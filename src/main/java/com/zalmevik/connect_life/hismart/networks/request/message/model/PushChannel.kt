/*
 * Wraps one pushChannel string; MessageResponse keeps a list of these in pushChannels.
 */
package com.zalmevik.connect_life.hismart.networks.request.message.model

data class PushChannel(val pushChannel: String)
