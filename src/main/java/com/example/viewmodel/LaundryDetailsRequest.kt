package com.example.viewmodel

import com.zalmevik.connect_life.hismart.core.HiSmart

/**
 * Carries the query inputs so the success callback can stamp them, and the requestTag, onto the laundry.
 */
internal class LaundryDetailsRequest(
    val viewModel: AskoViewModel, private val id: String, val defaultStartTime: Long?,
    val defaultEndTime: Long?, val targetDeviceId: String?, val bookingON: Boolean?,
    val requestTag: String
) {
    fun execute() {
        HiSmart.getInstance().deviceService().getLaundryDetails(
            id,
            LaundryDetailsSuccess(this),
            LaundryDetailsFailure(this)
        )
    }
}
