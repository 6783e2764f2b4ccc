/*
 * Mutable, Serializable address record; its nested UpGps is Serializable too.
 */
package com.zalmevik.connect_life.hismart.networks.request.account.model

import java.io.Serializable

/**
 * Every field has a default, so UpAddress() yields a BILLING address with empty text.
 */
data class UpAddress(
    var addressType: String = "BILLING",
    var street: String = "",
    var houseNumber: String = "",
    var postalCode: String = "",
    var city: String = "",
    var country: String = "",
    var gpsInfo: UpGps = UpGps()
): Serializable
