/*
 * Wraps a list of online statuses; the inherited ids stay outside equals and copy.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class SimpleDeviceStatusDetail(
    val onlineStatus: List<SimpleDeviceNetStatus>
): SimpleDeviceInfo()
