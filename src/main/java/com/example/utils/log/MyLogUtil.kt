package com.example.utils.log

import com.orhanobut.logger.Logger

object MyLogUtil {
    const val tag_FcmReceiverService = "FcmReceiverService"
    const val tag_other = "other"

    fun log(message: String) {
        Logger.d(message)
    }

    /**
     * Printed under the app's tag followed by this one.
     */
    fun log(tag: String, message: String) {
        Logger.t(tag).d(message)
    }
}
