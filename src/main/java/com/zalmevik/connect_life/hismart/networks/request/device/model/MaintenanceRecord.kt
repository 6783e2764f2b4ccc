/*
 * Holds one maintenance entry's id with start and end times, all as mutable Long values.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class MaintenanceRecord(
    var maintenanceId: Long,
    var startTime: Long,
    var endTime: Long,
)
