/*
 * Requests the unlock status tied to one booking, identified by that booking's ID.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class UnlockStatusRequest(
    //预约单ID
    val applianceBookId:Long
)
