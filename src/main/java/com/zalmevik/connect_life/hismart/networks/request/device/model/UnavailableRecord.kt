/*
 * Describes one period during which a device is unavailable, bounded by start and end timestamps.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class UnavailableRecord(
    var unavailableId:Long,
    //开始时间（时间戳）
    var startTime:Long,
    //结束时间（时间戳）
    var endTime:Long
)
