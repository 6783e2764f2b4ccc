/*
 * Pairs a device id and code with a list of CalendarReservationNew entries; the default list is
 * created anew for each instance, so instances never share it.
 */
package com.example.chinasoft

data class CalendarNewBean(
    var deviceId: String = "",//设备id
    var deviceStatus: ArrayList<CalendarReservationNew> = arrayListOf(),
    var applianceCode:String = "",
    )
