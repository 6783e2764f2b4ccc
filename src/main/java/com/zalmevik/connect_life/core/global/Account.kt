package com.zalmevik.connect_life.core.global

import com.zalmevik.connect_life.core.utils.SPUtils

private var signedInCustomerId = ""

/**
 * The customer id of the signed-in user, which the laundry calls send.
 */
val customerId: String
    get() = signedInCustomerId

fun setCustomerId(customerId: String) {
    signedInCustomerId = customerId
}

fun setEmail(email: String) = SPUtils.put("key_email", email)

/**
 * The password is not kept after sign-in: the session renews with its refresh token.
 */
fun setPsw(psw: String) = Unit

/**
 * The language chosen in the app; empty keeps the system's.
 */
var languageType = ""
