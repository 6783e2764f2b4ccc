package com.zalmevik.connect_life.hismart.core

import android.content.Context
import com.zalmevik.connect_life.hismart.networks.HiLogger

/**
 * The settings HiSmart is initialised with; token and languageId are the values before any sign-in.
 */
class HiSystemParameter(
    val context: Context,
    val serviceLocation: String,
    val serviceType: String,
    val logLevel: HiLogger.LogLevel,
    val token: String,
    val languageId: String,
    val appId: String,
    val appSecret: String,
    val sourceId: String,
    val jhlKey: String,
    val jhkAppKey: String,
    var jhkSerial: String
)
