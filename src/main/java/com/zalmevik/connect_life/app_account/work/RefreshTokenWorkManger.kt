package com.zalmevik.connect_life.app_account.work

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

/**
 * Renews the signed-in session once a day, from its refresh token.
 */
object RefreshTokenWorkManger {
    fun addRefreshTokenWorker(context: Context) {
        // a session just signed in is fresh: its first renewal is a day later
        val request = PeriodicWorkRequestBuilder<RefreshTokenWork>(1, TimeUnit.DAYS).setInitialDelay(1, TimeUnit.DAYS).build()
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("RefreshTokenWork", ExistingPeriodicWorkPolicy.REPLACE, request)
    }
}
