/*
 * Holds the inputs of one door status lookup and starts it; the success and failure callbacks read
 * these same fields back from this object.
 */
package com.example.viewmodel

import com.zalmevik.connect_life.hismart.core.HiSmart

internal class DeviceDoorStatusRequest(
    val viewModel: AskoViewModel, val wifiId: String, val deviceId: String,
    val deviceType: String?, val deviceName: String?, val tag: String,
    val isShowDialog: Boolean
) {
    fun execute() {
        HiSmart.getInstance().deviceService().getDeviceDoorStatus(
            wifiId, deviceId,
            DeviceDoorStatusSuccess(this),
            DeviceDoorStatusFailure(this)
        )
    }
}
