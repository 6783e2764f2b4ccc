package com.example.utils

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract
import java.util.TimeZone

/**
 * Booking reminders in the phone's calendar (needs the calendar permissions).
 */
object CalendarReminderUtils {

    /**
     * Adds the event, with an alert remindMinutes before it, to the first calendar on the phone.
     * Returns the event's Uri, or null when there is no calendar or the insert fails.
     */
    fun addCalendarEvent(
        context: Context,
        title: String,
        description: String,
        startMillis: Long,
        endMillis: Long,
        remindMinutes: Int,
        location: String
    ): Uri? {
        val resolver = context.contentResolver
        val calendarId = resolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null)
            ?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return null
        val event = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DESCRIPTION, description)
            put(CalendarContract.Events.EVENT_LOCATION, location)
            put(CalendarContract.Events.DTSTART, startMillis)
            put(CalendarContract.Events.DTEND, endMillis)
            put(CalendarContract.Events.HAS_ALARM, 1)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        val eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event) ?: return null
        val reminder = ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri))
            put(CalendarContract.Reminders.MINUTES, remindMinutes)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
        return eventUri
    }

    /**
     * Deletes every event with this title.
     */
    fun deleteCalendarEvent(context: Context, title: String) {
        context.contentResolver.delete(CalendarContract.Events.CONTENT_URI, "${CalendarContract.Events.TITLE} = ?", arrayOf(title))
    }
}
