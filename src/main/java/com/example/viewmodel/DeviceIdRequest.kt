/*
 * Starts a device ID lookup for the given value through the view model's remote API.
 */
package com.example.viewmodel

internal class DeviceIdRequest(
    val viewModel: AskoViewModel, private val heidi: String
) {
    fun execute() {
        viewModel.remoteAPI.getDeviceId(heidi, DeviceIdSuccess(this), DeviceIdFailure)
    }
}
