package com.zalmevik.connect_life.hismart.networks.request.device.model

/**
 * 日历天
 */
data class CalendarDay(val calendarDayList:ArrayList<CalendarReservation>)
