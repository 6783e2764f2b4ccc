/*
 * An immutable event that holds one Boolean, isValidate, and compares by value.
 */
package com.zalmevik.connect_life.core.event

data class NetworkEvent (
    val isValidate: Boolean
)
