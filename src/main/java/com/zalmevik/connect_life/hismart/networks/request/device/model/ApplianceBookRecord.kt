/*
 * Holds one appliance's time slot within a booking. Every constructor field has a default, so an
 * empty record can be built and its fields filled later.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

import java.io.Serializable

/**
 * One appliance's slot of a booking; times are epoch milliseconds.
 */
data class ApplianceBookRecord(
    var id: Long = 0L,
    var deviceId: String = "",
    var wifiId: String = "",
    var bookId: Long = 0L,
    var startTime: Long = 0L,
    var endTime: Long = 0L,
    var applianceBookId: Long = 0L
) : Serializable {
    var applianceCode: String = ""
    var deviceType: String = ""
    var checked: Boolean = false

    /**
     * Widens the Int id, so 7 becomes 7L, and leaves bookId and applianceBookId at 0.
     * applianceCode, deviceType and checked are body fields, so the data-class equals, hashCode
     * and copy ignore them.
     */
    constructor(id: Int, deviceId: String, wifiId: String, startTime: Long, endTime: Long) :
            this(id.toLong(), deviceId, wifiId, 0L, startTime, endTime)
}
