/*
 * Groups string fields for a device and two time slots, each with a state and a start/end pair;
 * every field defaults to empty, allowing a no-argument constructor.
 */
package com.example.chinasoft

data class BookSelectionBean(
    var deviceId: String = "",//设备id
    var timeOne:String="",//时间段1的状态
    var timeTwo:String="",//时间段2的状态

    var startReservation1:String = "",
    var endReservation1:String = "",
    var startReservation2:String = "",
    var endReservation2:String = "",

    var applianceCode:String="",
    var wifiId:String="",
    var mData: String="", //设备关键字
    var devType: String="",

    )
