/*
 * Holds one reservation time slot: start and end as Long values plus hour strings, with flags for
 * reserved, selected, available and default state.
 */
package com.example.chinasoft

data class CalendarReservationNew(var startReservation: Long,
                                  var endReservation: Long,
                                  var startReservationHour: String,
                                  var endReservationHour: String,
                                  var isReservation: Boolean,
                                  var isSelected: Boolean,
                                  var id: String,
                                  var bookRecordId: Long,
                                  var isAvailable: Boolean = false) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it, and a copy starts it
     * at false.
     */
    var isDefault: Boolean = false
}
