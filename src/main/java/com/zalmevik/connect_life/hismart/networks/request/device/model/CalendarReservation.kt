/*
 * Holds one reservation slot: Long start and end values, an hour string for each, and mutable
 * reservation and selection flags, id and type.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class CalendarReservation(
    val startReservation: Long,
    val endReservation: Long,
    val startReservationHour: String,
    val endReservationHour: String,
    var isReservation: Boolean,
    var isSelected: Boolean,
    var id: Int,
    var mType: Int
)
