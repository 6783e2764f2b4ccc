package com.zalmevik.connect_life.hismart.utils

import android.util.Log

/**
 * Error log of the networking layer; HiSmart.initialize sets whether it logs and under which tag.
 */
class LoggerUtil {
    companion object {
        var logEnable = true
        var tag = "HiSmart"

        fun e(msg: String) {
            if (logEnable) {
                Log.e(tag, msg)
            }
        }
    }
}
