/*
 * Describes a laundry location with address parts, distance, a type code and a collected flag,
 * where only id and collected can be reassigned.
 */
package com.example.chinasoft

data class LaundryBeanTest(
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
