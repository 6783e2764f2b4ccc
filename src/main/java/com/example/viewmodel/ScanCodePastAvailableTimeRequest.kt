/*
 * Runs one scanCodePastAvailableTime call on the view model's remoteAPI. Both callbacks get this
 * request, so they can reach its viewModel.
 */
package com.example.viewmodel

class ScanCodePastAvailableTimeRequest(
    val viewModel: AskoViewModel,
    private val wifiId: String,
    private val deviceId: String
) : Runnable {
    override fun run() {
        viewModel.remoteAPI.scanCodePastAvailableTime(wifiId, deviceId, ScanCodePastAvailableTimeSuccess(this), ScanCodePastAvailableTimeFailure(this))
    }
}
