package com.example.utils.log

import android.content.Context
import android.util.Log
import java.io.File

/**
 * Writes each uncaught exception to files/crash/ before the previous handler (which ends the app)
 * gets it.
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    private lateinit var crashDir: File

    /**
     * Screens call this each time they open; only the first call installs the handler.
     */
    fun init(context: Context) {
        if (Thread.getDefaultUncaughtExceptionHandler() === this) return
        crashDir = File(context.applicationContext.filesDir, "crash")
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        crashDir.mkdirs()
        File(crashDir, "crash-${System.currentTimeMillis()}.log").writeText(Log.getStackTraceString(throwable))
        defaultHandler?.uncaughtException(thread, throwable)
    }

    companion object {
        private val instance = CrashHandler()
        fun getInstance() = instance
    }
}
