/*
 * Holds one laundry's location, contact details, opening days, holidays and appliances, plus the
 * counts wmNum and dmNum. As a data class, only the constructor values take part in equals,
 * hashCode, toString and copy.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class LaundryDetails(
    val id: Int,
    val name: String,
    val desc: String,
    val status: Int,
    val country: String,
    val province: String,
    val city: String,
    val postalCode: String,
    val houseNum: String,
    val street: String,
    val timezone: String,
    val latitude: Double,
    val longtitude: Double,
    val type: Int,
    val reservation_slot: Int,
    val pic: String,
    val contact: String,
    val email: String,
    val mobile: String,
    val collected: Boolean,
    val openDaysList: ArrayList<OpenTime>,
    val holidayList: List<Holiday>,
    val applianceList: List<Appliance>,
    val wmNum: Int,
    val dmNum: Int,
) {
    /**
     * These body properties are not in the constructor, so a copy() gets these null or empty
     * defaults rather than the source's values.
     */
    var bookingON: Boolean? = null
    var defaultStartTime: Long? = null
    var defaultEndTime: Long? = null
    var targetDeviceId: String? = null
    var requestTag: String = ""
}
