/*
 * Describes one laundry with its location values, distance, address fields and type; only id and
 * collected are var, so they alone can change after construction.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class LaundryBean(
    var id: Int,
    val laundryName: String,
    val location: List<Double>,
    val distance: Double,
    val country: String,
    val province: String,
    val city: String,
    val street: String,
    val house_num: String,
    val postal_code:String,
    val type : Int,
    var collected: Boolean
)
