/*
 * Holds the mainOnline and subOnline integer status values as an immutable pair.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class SimpleDeviceNetStatus(
    val mainOnline: Int,
    val subOnline: Int,
)
