package com.zalmevik.connect_life.core.base

import android.app.Application
import androidx.work.Configuration
import com.alibaba.android.arouter.launcher.ARouter
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

/**
 *
 * @Description:     Application基类
 */
abstract class BaseApplication : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        ARouter.init(this)
        // Logger prints under the app's tag, and only while the app enables logging.
        Logger.addLogAdapter(object : AndroidLogAdapter(PrettyFormatStrategy.newBuilder().tag(initLogTag()).build()) {
            override fun isLoggable(priority: Int, tag: String?) = isLogEnable()
        })
    }

    abstract fun isLogEnable(): Boolean

    abstract fun initLogTag(): String

    /**
     * WorkManager initialises itself on first use with this configuration.
     */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()
}
