package com.example.utils

import com.example.chinasoft.timeStamp2Date
import java.util.Calendar

object TimeUtils {
    /**
     * Epoch milliseconds of the full hour on that day, local time; month runs 1-12.
     */
    fun format(year: Int, month: Int, day: Int, hour: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month - 1, day, hour, 0)
        return calendar.timeInMillis
    }

    /**
     * Epoch milliseconds as "HH:mm".
     */
    fun formatHourMin(millis: Long): String = timeStamp2Date((millis / 1000).toString(), "HH:mm")

    /**
     * Epoch milliseconds as a British date, "dd/MM/yyyy".
     */
    fun formatBritishDate(millis: Long): String = timeStamp2Date((millis / 1000).toString(), "dd/MM/yyyy")
}

/**
 * An hour as "HH:00": 8 gives "08:00" and 17 gives "17:00". Longer text is returned unchanged.
 */
fun addZero(text: Any): String {
    val hour = text.toString()
    return when (hour.length) {
        1 -> "0$hour:00"
        2 -> "$hour:00"
        else -> hour
    }
}
