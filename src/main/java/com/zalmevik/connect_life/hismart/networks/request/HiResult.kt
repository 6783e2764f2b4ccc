package com.zalmevik.connect_life.hismart.networks.request

/**
 * The envelope of every cloud reply: {"response": {...}}.
 */
class HiResult<T>(val response: T)
