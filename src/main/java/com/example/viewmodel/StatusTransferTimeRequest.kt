/*
 * Requests the transfer time for a status key and value at a timestamp for a Wi-Fi device. The
 * results go to the view model's transfer time data.
 */
package com.example.viewmodel

import com.zalmevik.connect_life.hismart.core.HiSmart

internal fun requestStatusTransferTime(
    viewModel: AskoViewModel,
    statusKey: String,
    statusValue: String,
    timestamp: String,
    wifiId: String
) {
    HiSmart.getInstance().token
    val deviceService = HiSmart.getInstance().deviceService()
    // Success gets a new handler bound to this view model, while failure reuses the shared
    // stateless instance.
    deviceService.getStatusTransferTime(
        statusKey,
        statusValue,
        timestamp,
        wifiId,
        StatusTransferTimeSuccessHandler(viewModel),
        StatusTransferTimeFailureHandler.INSTANCE
    )
}
