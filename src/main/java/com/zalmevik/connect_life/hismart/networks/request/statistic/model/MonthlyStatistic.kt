/*
 * Holds one month's readings, keyed by the month string; each of humidity, temp and vibration is
 * nullable.
 */
package com.zalmevik.connect_life.hismart.networks.request.statistic.model

data class MonthlyStatistic(
    val month: String,
    val humidity: Double?,
    val temp: Double?,
    val vibration: Double?
)
