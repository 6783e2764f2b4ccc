/*
 * Groups two UserDeviceDetail lists, wmDetails and dmDetails, into one response object.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class GetUserDeviceDetailsResponse(
    val wmDetails: List<UserDeviceDetail>,
    val dmDetails: List<UserDeviceDetail>
)
