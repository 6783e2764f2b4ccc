/*
 * Wraps one LaundryDetails with result and error fields; every field is required, with no
 * defaults.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class JuLaundryDetails(
    val resultCode: Int,
    val errorCode: Int,
    val errorDesc: String,
    val laundry: LaundryDetails
)
