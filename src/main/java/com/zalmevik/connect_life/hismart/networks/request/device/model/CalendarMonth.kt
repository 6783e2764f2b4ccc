package com.zalmevik.connect_life.hismart.networks.request.device.model

/**
 * 日历月
 */
data class CalendarMonth(var year:Int, var month:Int, val calendarDayList:ArrayList<CalendarDay>)
