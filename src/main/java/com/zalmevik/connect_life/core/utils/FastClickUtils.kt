package com.zalmevik.connect_life.core.utils

import android.os.SystemClock

/**
 *@Description :FastClickUtils 防止重复点击
 */
object FastClickUtils {
    private const val MIN_CLICK_INTERVAL = 500L

    /**
     * null until the first accepted click.
     */
    private var lastClickTime: Long? = null

    /**
     * true when MIN_CLICK_INTERVAL has passed since the last accepted click, which this click
     * then becomes.
     */
    fun isCanClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTime
        if (last != null && now - last < MIN_CLICK_INTERVAL) {
            return false
        }
        lastClickTime = now
        return true
    }
}
