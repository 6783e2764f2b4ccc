/*
 * Coordinates are kept as strings and both default to "0.0" when omitted.
 */
package com.zalmevik.connect_life.hismart.networks.request.account.model

import java.io.Serializable

data class UpGps(
    var latitude: String = "0.0",
    var longitude: String = "0.0"
) : Serializable
