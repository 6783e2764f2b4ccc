/*
 * Holds one opening-day entry, with day, start and end kept as raw strings.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class OpenTime(
    val day: String,
    val start: String,
    val end: String,
)
