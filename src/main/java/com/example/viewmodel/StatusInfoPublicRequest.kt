/*
 * Asks the HiSmart device service for public status info for one laundry over the from/to
 * subscription range. The success and failure handlers report back to the given view model.
 */
package com.example.viewmodel

import com.zalmevik.connect_life.hismart.core.HiSmart

internal fun requestStatusInfoPublic(
    viewModel: AskoViewModel,
    laundryId: String,
    subscribeFrom: String,
    subscribeTo: String
) {
    val deviceService = HiSmart.getInstance().deviceService()
    deviceService.getStatusInfoPublic(
        laundryId,
        subscribeFrom,
        subscribeTo,
        StatusInfoPublicSuccessHandler(viewModel),
        StatusInfoPublicFailureHandler(viewModel)
    )
}
