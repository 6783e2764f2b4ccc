/*
 * Holds two integer online states, main and sub, nested inside DeviceStatusBean.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class DeviceOnlineStatus(
    val mainOnline: Int,
    val subOnline: Int
)
