package com.zalmevik.connect_life.core.extentions

import com.alibaba.android.arouter.launcher.ARouter

/**
 * Opens the screen registered under path. Without a context ARouter starts it from the
 * application, as a new task.
 */
fun navigation(path: String) {
    ARouter.getInstance().build(path).navigation()
}
