package com.example.utils

import android.app.Activity

/**
 * Keeps the activities registered with it, in the order they were added, so that a flow can close
 * them together.
 */
open class AppActivityManager {
    private val activityList = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        activityList.add(activity)
    }

    /**
     * Only forgets the activity; it is not finished.
     */
    fun removeActivity(activity: Activity) {
        activityList.remove(activity)
    }

    fun removeAllActivity() {
        activityList.forEach { it.finish() }
        activityList.clear()
    }

    /**
     * Finishes every registered activity except the first one added.
     */
    fun removeAllOnlyRetainFirstActivity() {
        while (activityList.size > 1) {
            activityList.removeAt(1).finish()
        }
    }

    companion object {
        private val instance = AppActivityManager()
        fun get() = instance
    }
}
