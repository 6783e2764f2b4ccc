package com.zalmevik.connect_life.core.utils

import com.blankj.utilcode.util.NetworkUtils

/**
 *@Description :NetUtils
 */
object NetUtils {
    /**
     * Read from the system each time, so it follows the current connection.
     */
    val NETWORK_ENABLE: Boolean
        get() = NetworkUtils.isConnected()
}
