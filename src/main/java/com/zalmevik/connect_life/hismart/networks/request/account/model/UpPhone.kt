/*
 * Mutable phone entry; UpPhone() gives an empty MOBILE number with defaultNumber 1.
 */
package com.zalmevik.connect_life.hismart.networks.request.account.model

import java.io.Serializable

data class UpPhone(
    var number: String = "",
    var type: String = "MOBILE",
    var defaultNumber: Int = 1
): Serializable
