/*
 * Wraps a profile that may be null, which GetApplianceProfileSuccessConsumer passes on.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class ApplianceProfileResult(
    val applianceProfile: ApplianceProfile?
)
