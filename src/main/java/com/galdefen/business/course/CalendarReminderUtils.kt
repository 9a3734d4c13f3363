/*
 * Writes lesson reminders into the system calendar through the calendar content provider and
 * removes them again by title. Adding an event first finds this app's own calendar by matching
 * account name, type and owner. If none is found it creates that calendar as a sync adapter. It
 * then inserts the event in that calendar, plus one alert reminder pointing at the new event's id.
 * Deleting looks up the same calendar id and deletes each event in it whose title equals the given
 * one. Both entry points take a nullable Context and do nothing when it is null.
 */
package com.galdefen.business.course

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import android.text.TextUtils
import java.util.Calendar
import java.util.TimeZone

object CalendarReminderUtils {

    // 日历事件URL
    private const val CALENDER_EVENT_URL = "content://com.android.calendar/events"
    // 日历提醒URL
    private const val CALENDER_REMINDER_URL = "content://com.android.calendar/reminders"
    // 日历账户URL
    private const val CALENDER_URL = "content://com.android.calendar/calendars"

    private const val CALENDARS_NAME = "lessoncal"
    private const val CALENDARS_ACCOUNT_NAME = "lessoncal@calendar.example"
    private const val CALENDARS_ACCOUNT_TYPE = "com.android.lessoncal"
    private const val CALENDARS_DISPLAY_NAME = "上课提醒"

    /**
     * 检查是否已经添加账户，没有则添加后再查询账户id
     */
    private fun checkAndAddCalendarAccount(context: Context): Int {
        // Returns a calendar id of zero or more, or -1 when both the lookup and the insert fail;
        // after a successful insert the id is re-read by the same query instead of being taken
        // from the insert result.
        val oldId = checkCalendarAccount(context)
        return if (oldId >= 0) {
            oldId
        } else {
            val addId = addCalendarAccount(context)
            if (addId >= 0) {
                checkCalendarAccount(context)
            } else {
                -1
            }
        }
    }

    /**
     * Matches account name, account type and owner account, with the owner compared against the
     * account name, as addCalendarAccount stores it; returns the _ID of the first matching row, or
     * -1 when there is no row or the cursor is null.
     */
    private fun checkCalendarAccount(context: Context): Int {
        val cursor = context.contentResolver.query(
            Uri.parse(CALENDER_URL), null,
            "((${CalendarContract.Calendars.ACCOUNT_NAME} = ?) AND (" + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?) AND (" + CalendarContract.Calendars.OWNER_ACCOUNT + " = ?))",
            arrayOf(CALENDARS_ACCOUNT_NAME, CALENDARS_ACCOUNT_TYPE, CALENDARS_ACCOUNT_NAME), null
        )
        cursor?.use {
            return if (it.count > 0) {
                it.moveToFirst()
                it.getInt(it.getColumnIndex(CalendarContract.Calendars._ID))
            } else {
                -1
            }
        }
        return -1
    }

    /**
     * Inserts this app's calendar row, using the device's default time zone, and returns the new
     * row id parsed from the returned Uri, or -1 when insert returns null.
     */
    private fun addCalendarAccount(context: Context): Long {
        val timeZone = TimeZone.getDefault()//获取默认时区
        val value = ContentValues()
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME)
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, "#FC9D30")
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME)
        value.put(CalendarContract.Calendars.VISIBLE, 1)
        // ContentValues keeps one value per key, so this replaces the color put above and the
        // stored calendar color is Color.BLUE.
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
        value.put(
            CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
            CalendarContract.Calendars.CAL_ACCESS_OWNER
        )//设置权限
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1)
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.id)
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME)
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)
        // The Calendars table accepts inserts only from a sync adapter, so the Uri carries
        // CALLER_IS_SYNCADAPTER=true together with the account name and type that own the new
        // calendar.
        var calendarUri =
            Uri.parse(CALENDER_URL).buildUpon()
                .appendQueryParameter(
                    CalendarContract.CALLER_IS_SYNCADAPTER,
                    "true"
                )
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build()
        val uri = context.contentResolver.insert(calendarUri, value)
        return uri?.let { ContentUris.parseId(uri) } ?: -1
    }


    /**
     * 添加日历事件
     */
    internal fun addCalendarEvent(
        context: Context?,
        lesson: CourseApiService.CalendarLesson
    ) {
        context?.also { c ->
            val calId = checkAndAddCalendarAccount(c)//获取日历账户的id
            if (calId < 0) { //获取账户id失败直接返回，添加日历事件失败
                return
            }
            val calendar: Calendar = Calendar.getInstance()//获取日历对象
            // Setting and reading back through Calendar leaves the millisecond value unchanged, so
            // dtStart equals lesson.start and dtEnd equals lesson.end.
            calendar.timeInMillis = lesson.start // 上课时间
            var dtStart = calendar.time.time
            calendar.timeInMillis = lesson.end // 下课时间
            var dtEnd = calendar.time.time

            val event = ContentValues()
            event.put("title", lesson.title)
            event.put("description", lesson.notes)
            event.put(
                "calendar_id",
                calId
            )
            event.put("dtstart", dtStart)

            event.put("eventLocation", "在线课堂")
            event.put("dtend", dtEnd)
            //如果有提醒，必须有这一行  /**是否设置启用提醒*/
            event.put("hasAlarm", 1)
            // The event time zone is fixed here, independent of the device default stored on the
            // calendar; dtstart and dtend remain absolute epoch milliseconds.
            event.put("eventTimezone", "Asia/Shanghai")
            // A null result means the event was not stored, and then no reminder is written.
            val newEvent = c.contentResolver.insert(Uri.parse(CALENDER_EVENT_URL), event) //返回Uri对象
            //获取事件id
            if (newEvent != null) {
                //提醒时间
                val rmd = ContentValues()
                rmd.put("event_id", ContentUris.parseId(newEvent)) //获取事件id   events表的 _id
                // Dividing by 60*1000 turns milliseconds into minutes before the start, e.g. a
                // relative of 900000 becomes 15.
                rmd.put("minutes", lesson.relative/(60*1000))   //提前提醒的时间  单位是分钟
                rmd.put("method", CalendarContract.Reminders.METHOD_ALERT) //reminder表的 method 此字段是Int类型
                val uri = c.contentResolver.insert(
                    Uri.parse(CALENDER_REMINDER_URL),
                    rmd
                )
                uri?.also {
                    it.lastPathSegment.also {
                        it?.toLong()
                    }
                }
            }
        }
    }

    /**
     * 删除事件
     */
    fun deleteCalendarEvent(context: Context?, title: String) {
        context?.also {
            // Scans only the events in this app's calendar.
            val calId = checkCalendarAccount(context)
            val cursor = context.contentResolver.query(Uri.parse(CALENDER_EVENT_URL),
                null, "${CalendarContract.Events.CALENDAR_ID} = ?", arrayOf(calId.toString()), null)
            cursor?.use {
                if (it.count > 0) {
                    it.moveToFirst()
                    while (!it.isAfterLast) {
                        var tid = it.getString(it.getColumnIndex(CalendarContract.Events.TITLE))
                        // An empty title deletes nothing, though every row is still visited;
                        // otherwise each event in this calendar whose title is exactly equal is
                        // removed.
                        if(!TextUtils.isEmpty(title) && title == tid){
                            // Reads the row's _id column, which on the events table is the id of
                            // the event to delete.
                            val id = it.getInt(it.getColumnIndex(CalendarContract.Calendars._ID))
                            val deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), id.toLong())
                            val rows = context.contentResolver.delete(deleteUri, null, null)
                            if(rows == -1){
                                break
                            }
                        }
                        it.moveToNext()
                    }
                }
            }
        }
    }
}
