package com.zalmevik.connect_life.core.utils

import com.orhanobut.logger.Logger

/**
 *@Description :LoggerUtil, printed through Logger with the tag and switch BaseApplication sets
 */
object LoggerUtil {
    fun e(message: String) {
        Logger.e(message)
    }
}
