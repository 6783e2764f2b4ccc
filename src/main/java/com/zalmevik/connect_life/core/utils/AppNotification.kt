/*
 * Creates notification channels where the system supports them and does nothing on older releases.
 */
package com.zalmevik.connect_life.core.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

/**
 *@Description :AppNotification 通知渠道
 */
object AppNotification {
    const val mediaChannelName = "Media"

    /**
     * Channels exist from Android 8.0; before that notifications need none.
     */
    fun createNotificationChannel(context: Context, channelId: String, channelName: String, importance: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling this again with the same id is allowed; the system keeps one channel per id.
            context.getSystemService(NotificationManager::class.java)
                .createNotificationChannel(NotificationChannel(channelId, channelName, importance))
        }
    }
}
