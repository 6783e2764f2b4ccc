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

private var signedInPassword = ""

/**
 * The password of this sign-in, kept in memory only.
 */
fun setPsw(psw: String) {
    signedInPassword = psw
}

/**
 * The language chosen in the app; empty keeps the system's.
 */
var languageType = ""
