/*
 * Keeps one dedicated local calendar for course reminders in the platform Calendar provider and
 * writes lesson events into it. Each event insert first finds that calendar by account name,
 * account type and owner account, creating it as a sync adapter when it is absent. It then inserts
 * the event and, if that insert returns a URI, an alert reminder for it. Deletion finds the same
 * calendar and removes the events whose title matches. The object holds only constants, and all
 * state lives in the provider.
 */
package com.galdefen.business.course.enroll

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import android.text.TextUtils
import com.galdefen.business.course.CourseApiService
import java.util.Calendar
import java.util.TimeZone

internal object CalendarReminderUtils {

    /**
     * These are the content URIs of the provider's calendars, events and reminders tables.
     */
    private const val CALENDER_URL = "content://com.android.calendar/calendars"
    private const val CALENDER_EVENT_URL = "content://com.android.calendar/events"
    private const val CALENDER_REMINDER_URL = "content://com.android.calendar/reminders"
    private const val CALENDARS_DISPLAY_NAME = "上课提醒"
    /**
     * The account name and type identify the calendar. Changing either makes the lookup miss and
     * creates a new calendar, which leaves events in the old one unreachable by
     * deleteCalendarEvent.
     */
    private const val CALENDARS_ACCOUNT_NAME = "reminder@course.example"
    private const val CALENDARS_ACCOUNT_TYPE = "com.android.galdefen"

    private const val CALENDARS_NAME = "coursereminder"

    /**
     * Returns the existing calendar id when one is found. Otherwise it inserts a calendar and
     * queries again for its id, so the returned value always comes from the lookup. It returns -1
     * when the insert fails.
     */
    private fun checkAndAddCalendarAccount(context: Context): Int {
        val oldId = checkCalendarAccount(context)
        return if (oldId >= 0) {
            oldId
        } else {
            val id = addCalendarAccount(context)
            if (id >= 0) {
                checkCalendarAccount(context)
            } else {
                -1
            }
        }
    }

    /**
     * Returns the _ID of the first row matching all three account columns. It returns -1 when the
     * cursor is null or empty, and `use` closes the cursor.
     */
    private fun checkCalendarAccount(context: Context): Int {
        val selection = "((account_name = ?) AND (account_type = ?) AND (ownerAccount = ?))"
        val selectionArgs = arrayOf(CALENDARS_ACCOUNT_NAME, CALENDARS_ACCOUNT_TYPE, CALENDARS_ACCOUNT_NAME)
        return context.contentResolver.query(Uri.parse(CALENDER_URL), null, selection, selectionArgs, null).use { cursor ->
            var checkResult = -1
            cursor?.apply {
                if (count > 0) {
                    moveToFirst()
                    checkResult = getInt(getColumnIndex(CalendarContract.Calendars._ID))
                }
            }
            checkResult
        }
    }

    /**
     * The insert URI carries CALLER_IS_SYNCADAPTER and the account parameters because the Calendar
     * provider lets only sync adapters create calendar rows.
     */
    private fun addCalendarAccount(context: Context): Long {
        val timeZone = TimeZone.getDefault()
        val value = ContentValues().apply {
            put(CalendarContract.Calendars.NAME, CALENDARS_NAME)
            put(CalendarContract.Calendars.CALENDAR_COLOR, "#FC9D30")
            put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME)
            put(CalendarContract.Calendars.VISIBLE, 1)
            // This put replaces the earlier CALENDAR_COLOR value, so the stored color is
            // Color.BLUE.
            put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
            put(
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER
            )
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.id)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME)
            put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)
        }
        val calendarUri = Uri.parse(CALENDER_URL)
        val calUri = calendarUri.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
            .build()
        val result = context.contentResolver.insert(calUri, value)
        // Returns the new row id parsed from the URI the provider returns, or -1 when the insert
        // yields null.
        return if (result == null) -1L else ContentUris.parseId(result)
    }

    /**
     * A null context or a calendar that cannot be found or created ends the call silently, with
     * nothing inserted.
     */
    internal fun addCalendarEvent(context: Context?, lesson: CourseApiService.CalendarLesson) {
        if (context == null) return
        val calendarID = checkAndAddCalendarAccount(context)
        if (calendarID < 0) return
        // Setting and reading back the Calendar leaves the epoch-millisecond values of
        // lesson.start and lesson.end unchanged.
        val mCalendar = Calendar.getInstance()
        mCalendar.timeInMillis = lesson.start
        val start = mCalendar.time.time
        mCalendar.timeInMillis = lesson.end
        val end = mCalendar.time.time
        val event = ContentValues().apply {
            put(CalendarContract.Events.TITLE, lesson.title)
            put(CalendarContract.Events.DESCRIPTION, lesson.notes)
            put(CalendarContract.Events.CALENDAR_ID, calendarID)
            put(CalendarContract.Events.DTSTART, start)

            put(CalendarContract.Events.EVENT_LOCATION, "示例课堂")
            put(CalendarContract.Events.DTEND, end)
            put(CalendarContract.Events.HAS_ALARM, 1)
            // The event time zone is fixed, whatever the device time zone is.
            put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai")
        }
        val newEvent: Uri? = context.contentResolver.insert(Uri.parse(CALENDER_EVENT_URL), event)
        val reminders = ContentValues()
        // The reminder is added only when the event insert returned a URI to take the event id
        // from.
        if (newEvent != null) {
            reminders.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent))
            // relative is in milliseconds and is turned into whole minutes before the event. For
            // example, 600000 gives 10, and 90000 truncates to 1.
            reminders.put(CalendarContract.Reminders.MINUTES, lesson.relative / 60 / 1000)
            reminders.put(
                CalendarContract.Reminders.METHOD,
                CalendarContract.Reminders.METHOD_ALERT
            )
            context.contentResolver.insert(Uri.parse(CALENDER_REMINDER_URL), reminders)
        }
    }


    /**
     * Scans the events in this app's calendar and deletes each one whose title equals the given
     * title. An empty title deletes nothing.
     */
    fun deleteCalendarEvent(context: Context?, title: String) {
        if (context == null) return
        context.contentResolver.query(
            Uri.parse(CALENDER_EVENT_URL),
            null,
            "${CalendarContract.Events.CALENDAR_ID} = ?",
            arrayOf(checkCalendarAccount(context).toString()),
            null
        ).use { cursor ->
            cursor?.apply {
                if (count > 0) {
                    moveToFirst()
                    while (!isAfterLast) {
                        val eventTitle = getString(getColumnIndex("title"))
                        if (!TextUtils.isEmpty(title) && title == eventTitle) {
                            // Calendars._ID names the same "_id" column that the events table
                            // uses, so this reads the event's row id.
                            val id = getInt(getColumnIndex(CalendarContract.Calendars._ID))
                            val deleteUri =
                                ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), id.toLong())
                            val rows: Int = context.contentResolver.delete(deleteUri, null, null)
                            // Scanning stops early only if delete reports -1.
                            if (rows == -1) break
                        }
                        moveToNext()
                    }
                }
            }
        }
    }
}
