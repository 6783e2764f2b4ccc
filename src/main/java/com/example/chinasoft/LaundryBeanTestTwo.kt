/*
 * Holds one laundry's name, distance, type and address parts, plus a mutable id and collected
 * flag.
 */
package com.example.chinasoft

data class LaundryBeanTestTwo(
    var id: Int,
    val laundryName: String,
    val location: String,
    val distance: Double,
    val country: String,
    val province: String,
    val city: String,
    val street: String,
    val house_num: String,
    val postal_code: String,
    val type: Int,
    var collected: Boolean
)
