package com.zalmevik.connect_life.hismart.networks

/**
 * Log levels of the networking layer.
 */
object HiLogger {
    enum class LogLevel {
        Error
    }
}
