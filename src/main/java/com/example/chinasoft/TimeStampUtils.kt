/*
 * Formats a timestamp string given in seconds as a date, defaulting to the yyyy-MM-dd HH:mm:ss
 * pattern.
 */
package com.example.chinasoft

import java.text.SimpleDateFormat
import java.util.Date

fun timeStamp2Date(seconds: String?, format: String?): String {
    // An input that is null, empty or the literal text "null" yields an empty string.
    if (seconds == null || seconds.length == 0 || (seconds == "null")) {
        return ""
    }
    val mFormat = if (format == null || format.length == 0) {
        "yyyy-MM-dd HH:mm:ss"
    } else {
        format
    }
    val sdf = SimpleDateFormat(mFormat)
    // The value is in seconds; Date expects milliseconds
    return sdf.format(Date((seconds + "000").toLong()))
}
