package com.zalmevik.connect_life.hismart.model

/**
 * Base of the message and statistic replies.
 */
open class HiResponse
