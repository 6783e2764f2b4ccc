package com.example.viewmodel

class ScanCodePastAvailableTimeTask(
    private val viewModel: AskoViewModel,
    private val wifiId: String,
    private val deviceId: String
) : Runnable {
    override fun run() {
        viewModel.remoteAPI.scanCodePastAvailableTime(wifiId, deviceId, ScanCodePastAvailableTimeSuccess(this), ScanCodePastAvailableTimeFailure(this))
    }
}
