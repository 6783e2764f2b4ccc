// Stand-in for TalkingData's analytics SDK (TCAgent): no registry serves it; it records and sends
// nothing, and with LOG_ON it logs what it is told.
package com.tendcloud.tenddata

import android.content.Context
import android.util.Log

object TCAgent {
    var LOG_ON = false

    fun init(context: Context, appId: String, channelId: String) {
        log("init $appId on channel $channelId")
    }

    fun setReportUncaughtExceptions(enabled: Boolean) {
        log("report uncaught exceptions: $enabled")
    }

    private fun log(message: String) {
        if (LOG_ON) Log.i("TCAgent", message)
    }
}
