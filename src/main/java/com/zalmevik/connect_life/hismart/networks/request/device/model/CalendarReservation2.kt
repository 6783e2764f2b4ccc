/*
 * Holds a reservation's Long start and end values with one time string.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class CalendarReservation2(
    val startReservation: Long,
    val endReservation: Long,
    val time: String
)
