/*
 * Pairs a name with a string value, and equality compares both fields.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class Holiday(val name: String, val value: String)
