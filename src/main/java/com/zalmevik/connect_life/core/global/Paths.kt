/*
 * Holds the router path of the main screen and a helper that opens that screen through ARouter.
 */
package com.zalmevik.connect_life.core.global

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

/**
 *@Description :Paths 路由路径
 */
object Paths {
    const val MAIN = "/app/MainActivity"

    object Jump {
        fun jumpToMain(context: Context) {
            // Opening the screen from the caller's context starts it from that screen.
            ARouter.getInstance().build(MAIN).navigation(context)
        }
    }
}
