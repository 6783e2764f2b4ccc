/*
 * Holds one DeviceInfo list for the whole process: refreshList replaces its contents with the
 * given items in their order, and removeAll empties it.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceInfo

/**
 * The user's appliances as last fetched.
 */
class DeviceCache private constructor() {
    private val devices = ArrayList<DeviceInfo>()

    fun refreshList(list: List<DeviceInfo>) {
        devices.clear()
        devices.addAll(list)
    }

    fun removeAll() {
        devices.clear()
    }

    companion object {
        private val instance = DeviceCache()

        fun getInstance() = instance
    }
}
