/*
 * Keeps one local calendar for the app in the Android Calendar provider and writes events into it.
 * The calendar is recognised only by its display name, which is calendarName, so
 * findOrCreateCalendarId, deleteEventsByTitle and deleteCalendar all match on that value. addEvent
 * first asks findOrCreateCalendarId for the id, which creates the calendar as a sync adapter when
 * none matches. It then inserts the event and, if that succeeds, one reminder row for it. Every
 * call goes through the given Context's ContentResolver, so the caller must hold the calendar read
 * and write permissions.
 */
package app.calendar

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import com.orhanobut.logger.Logger
import com.torvinor.center.AppData
import com.torvinor.center.R
import java.util.Calendar
import java.util.TimeZone

object CalendarHelper {

    /**
     * Display name and account name of the app's calendar, taken from the app_name string on first
     * access; calendars created under a different name are not found by the lookups and deletes
     * below.
     */
    val calendarName: String by lazy {
        AppData.context.getString(R.string.app_name)
    }

    /**
     * 插入日历账户（可见）
     *
     * Add Calendar user
     * @return Calendar id created, -1 if failed
     */
    fun insertCalendar(
        context: Context,
        name: String = "Remember",
        displayName: String = this.calendarName,
        ownerAccount: String = "com.android.remember"
    ): Long {
        val timeZone = TimeZone.getDefault()

        val value = ContentValues()
        value.put(CalendarContract.Calendars.NAME, name)
        // The account name is set to the display name, and the URI below repeats it, so the
        // provider files the calendar under a local account of that name.
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, displayName)
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName)
        value.put(CalendarContract.Calendars.VISIBLE, 1)
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
        value.put(
            CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
            CalendarContract.Calendars.CAL_ACCESS_OWNER
        )
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1)
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.id)
        value.put(
            CalendarContract.Calendars.OWNER_ACCOUNT,
            ownerAccount
        )
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)

        var calendarUri =
            CalendarContract.Calendars.CONTENT_URI
        // Only a sync adapter can insert calendar rows, so the URI carries CALLER_IS_SYNCADAPTER
        // together with the same account name and type as the values.
        calendarUri = calendarUri.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, displayName)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            .build()
        // A null URI from the provider means the insert failed and becomes -1; otherwise the new
        // row id is parsed from the end of the URI.
        val result = context.contentResolver.insert(calendarUri, value) ?: return -1
        return ContentUris.parseId(result)
    }

    /**
     * 插入日历事件
     */
    @SuppressLint("MissingPermission")
    fun addEvent(context: Context?, title: String?, desc: String?, startTime: Long, remindDay: Int = 0) {
        if (context == null) {
            return
        }

        // A negative id means the calendar could not be found or created, so no event is written.
        val calId = findOrCreateCalendarId(context)
        if (calId < 0) return

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = startTime
        val startMillis = calendar.time.time
        // The event lasts one hour: the end is startTime plus 60 * 60 * 1000 = 3,600,000 ms.
        calendar.timeInMillis = startMillis + (60 * 60 * 1000)
        val endMillis = calendar.time.time

        val values = ContentValues()
        values.put(CalendarContract.Events.TITLE, title)
        values.put(CalendarContract.Events.DESCRIPTION, desc)
        values.put(CalendarContract.Events.CALENDAR_ID, calId)
        values.put(CalendarContract.Events.DTSTART, startMillis)
        values.put(CalendarContract.Events.DTEND, endMillis)
        values.put(CalendarContract.Events.HAS_ALARM, 1)
        // The event time zone is fixed here, independent of the device zone used when the calendar
        // was created.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai")

        val result: Uri? = context.contentResolver.insert(
            CalendarContract.Events.CONTENT_URI, values
        )

        // The reminder is written only when the event insert returned a URI, whose trailing id
        // links the reminder to that event.
        result?.let {
            val reminderValue = ContentValues()
            reminderValue.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(it))
            // Minutes before the start: remindDay 2 gives 2 * 24 * 60 = 2880, so the alert comes
            // two days early; the default 0 alerts at the start time.
            reminderValue.put(CalendarContract.Reminders.MINUTES, remindDay * 24 * 60)
            reminderValue.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            context.contentResolver.insert(
                CalendarContract.Reminders.CONTENT_URI, reminderValue
            )
        }
    }

    fun deleteEventsByTitle(context: Context?, filterTitle: String) {
        if (context == null || filterTitle.isBlank()) return

        try {
            // Substring match within the app's own calendar: 'Trip' also deletes 'Trip home', and %
            // or _ inside the filter act as wildcards. Failures are swallowed.
            context.contentResolver.delete(
                CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.TITLE + " like ? AND (" +
                                CalendarContract.Events.DELETED + " != 1) AND " +
                                CalendarContract.Events.CALENDAR_DISPLAY_NAME + " = ?",
                arrayOf("%$filterTitle%", this.calendarName)
            )
        } catch (e: Exception) {
            """deleteCalendarEvent
                |e= ${e}
            """.trimMargin()
        }
    }

    /**
     * 删除创建的日历账户
     */
    fun deleteCalendar(context: Context): Int {
        // Number of calendars deleted under calendarName, or -1 when the provider throws.
        var result: Int
        try {
            result = context.contentResolver.delete(
                CalendarContract.Calendars.CONTENT_URI,
                "(" + CalendarContract.Calendars.DELETED + "!=1) and " + CalendarContract.Calendars.CALENDAR_DISPLAY_NAME + " = ?",
                arrayOf(this.calendarName)
            )
        } catch (e: Exception) {
            result = -1
            """deleteCalendarUser remember app
                |e= ${e}
            """.trimMargin()
        }

        return result
    }

    /**
     * get user active accounts
     */
    fun listCalendars(context: Context): List<CalendarActDTO> {
        val list = ArrayList<CalendarActDTO>()
        // Lists every calendar not marked deleted, from any account, not only the app's own.
        val cursor = context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI, null,
            "(" + CalendarContract.Calendars.DELETED + "!=1)", null, null
        )
        // A non-null cursor with rows is needed before moveToFirst; otherwise the list is returned
        // empty.
        if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()
            do {
                // Any null column value is stored as an empty string.
                val id = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars._ID)) ?: ""
                val name = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.NAME)) ?: ""
                val displayName = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME)) ?: ""
                val account = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME)) ?: ""
                val accountType = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_TYPE)) ?: ""
                val ownerAccount = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.OWNER_ACCOUNT)) ?: ""


                // Fields are passed by position: the ACCOUNT_NAME value lands in accountName and
                // the CALENDAR_DISPLAY_NAME value in displayName.
                val calendarActDTO = CalendarActDTO(
                    id, name, displayName, account, accountType, ownerAccount
                )
                list.add(calendarActDTO)
                cursor.moveToNext()
            } while (!cursor.isAfterLast)
        }
        cursor?.close()
        return list
    }

    /**
     * Get the existing calendar id
     * @return id -1 if get failed
     */
    fun findOrCreateCalendarId(context: Context): Long {
        // -1 serves both as the not-found marker for step 1 and as the failure value returned to
        // callers.
        var result = -1L

        //1,判重
        context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI, null,
            "(${CalendarContract.Calendars.DELETED}!=1) and ${CalendarContract.Calendars.CALENDAR_DISPLAY_NAME} = ?",
            arrayOf(this.calendarName), null
        ).apply {
            // query may return null, so apply runs on a nullable Cursor; only the first matching
            // row's id is used, and the cursor is closed on every path.
            if (this != null && this.count > 0) {
                moveToFirst()
                try {
                    val idString = getString(getColumnIndex(CalendarContract.Calendars._ID))
                    result = idString.toLong()
                } catch (e: Exception) {
                    // An id that cannot be read or parsed leaves result at -1, so the method goes
                    // on to create a new calendar.
                    result = -1L
                } finally {
                    this.close()
                }
            } else {
                this?.close()
            }
        }
        if (result != -1L) {
            //存在标识，直接返回结果
            return result
        }

        //2,确认是否可用
        val cursor = context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI, null,
            "(" + CalendarContract.Calendars.DELETED + "!=1)", null, null
        )
        // Step 2 only checks whether the provider has any calendar left; either branch below ends
        // by creating the app's calendar.
        try {
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                val accountName = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_TYPE))
                val ownerAccount = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.OWNER_ACCOUNT))

                //3 option 1:立即插入一个日历
                val timeZone = TimeZone.getDefault()
                val value = ContentValues()
                // These are the same values insertCalendar uses with its defaults, so both
                // branches create an identical calendar named by calendarName.
                value.put(CalendarContract.Calendars.NAME, "Remember")
                value.put(CalendarContract.Calendars.ACCOUNT_NAME, this.calendarName)
                value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, this.calendarName)
                value.put(CalendarContract.Calendars.VISIBLE, 1)
                value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
                value.put(
                    CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                    CalendarContract.Calendars.CAL_ACCESS_OWNER
                )
                value.put(CalendarContract.Calendars.SYNC_EVENTS, 1)
                value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.id)
                value.put(
                    CalendarContract.Calendars.OWNER_ACCOUNT,
                    "com.android.remember"
                )
                value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)

                var calendarUri =
                    CalendarContract.Calendars.CONTENT_URI
                calendarUri = calendarUri.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, this.calendarName)
                    .appendQueryParameter(
                        CalendarContract.Calendars.ACCOUNT_TYPE,
                        CalendarContract.ACCOUNT_TYPE_LOCAL
                    )
                    .build()
                val contentResult = context.contentResolver.insert(calendarUri, value)
                cursor?.close()
                result = if (contentResult == null) -1 else ContentUris.parseId(contentResult)

                return result
            } else {
                // With no calendars at all, insertCalendar builds the calendar with its default
                // arguments.
                result = insertCalendar(context = context)
            }
        } catch (e: Exception) {
            // Any exception from the query or insert is logged and turns into -1.
            Logger.e(e.toString())
            result = -1
        } finally {
            cursor?.close()
        }

        return result
    }
}
