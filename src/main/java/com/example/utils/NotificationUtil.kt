/*
 * Posts a vibrating, auto-cancelling system notification with a big-text body through
 * NotificationManager. The method branches on whether a target activity class is given. With one,
 * tapping the notification opens that activity through a PendingIntent. Without one, the
 * notification has no tap action and no collapsed content text.
 */
package com.example.utils

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.zalmevik.connectlifelaundry.R

object NotificationUtil {
    fun sendNotification(ctx: Context, title: String?, message: String?, targetAct: Class<*>?) {
        if (targetAct == null) {
            // The millisecond clock is truncated to Int, so the id can be negative. Two calls in
            // the same millisecond get equal ids, and the later notify replaces the earlier
            // notification.
            val id: Int = System.currentTimeMillis().toInt()
            val mBuilder = NotificationCompat.Builder(ctx)
                .setSmallIcon(R.drawable.ic_hisense_launcher)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setTicker(message)
            val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notification = mBuilder.build()
            // Assigning here instead of combining replaces whatever flags build() set, so
            // auto-cancel is the only flag left.
            notification.flags = Notification.FLAG_AUTO_CANCEL
            nm.notify(id, notification)
        } else {
            val id: Int = System.currentTimeMillis().toInt()
            // The time-based id is also the request code, so notifications posted at different
            // times get separate PendingIntents.
            val pi = PendingIntent
                .getActivity(
                    ctx, id, Intent(
                        ctx,
                        targetAct
                    ), PendingIntent.FLAG_UPDATE_CURRENT
                )
            val mBuilder = NotificationCompat.Builder(ctx)
                .setSmallIcon(R.drawable.ic_hisense_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setTicker(message)
            val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notification = mBuilder.build()
            notification.flags = Notification.FLAG_AUTO_CANCEL
            nm.notify(id, notification)
        }
    }
}
