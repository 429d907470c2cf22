/*
 * Checks how reminded days are written into the system calendar through the content resolver. The
 * first test saves a reminded day and turns on calendar reminders in settings. It then starts the
 * init service through its Metro route and polls until the service stops itself, and reads the
 * recorded inserts for the event and its reminder. The other tests call createCalendarEvents
 * directly through repeatEvents and compare the start dates of the inserted events for lunar and
 * yearly repeats. Each test answers the calendars query with a one-row cursor whose id reads as 3.
 */
package com.torvinor.remember.service

import android.os.Looper
import android.provider.CalendarContract
import app.calendar.events.createCalendarEvents
import app.color.RecycleType
import app.main.UserSession
import app.util.AppUtils
import com.nlf.calendar.Lunar
import app.repository.Repositories
import com.torvinor.metro.Metro
import com.torvinor.repository.entity.dto.DayDTO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class CalendarInitServiceTest {

    @Test
    fun withCalendarRemindersOnEachRemindedDayGoesIntoTheSystemCalendarAtItsReminderTime() {
        val context = RuntimeEnvironment.getApplication()
        // Turns on the calendar reminder setting, so the saved day is meant to reach the calendar.
        Repositories.instance.getSettingsDao().editAppShare { openCalendarReminder = true }
        val exam = DayDTO(
            id = UUID.randomUUID().toString(), title = "Exam", uid = UserSession.currentUserId(),
            target_time = "2030-01-01T00:00:00.000Z", isremind = true, reminder_time = "09:30", advanced_days = 2
        )
        runBlocking { Repositories.instance.getDayDao().saveDay(exam) }

        // The app's calendar already stands on the device.
        shadowOf(context.contentResolver).setCursor(
            CalendarContract.Calendars.CONTENT_URI,
            object : BaseCursor() {
                // Every column index is 0 and every string is "3", so whichever column is read,
                // the calendar id comes out as 3.
                override fun getCount() = 1
                override fun moveToFirst() = true
                override fun getColumnIndex(columnName: String) = 0
                override fun getString(columnIndex: Int) = "3"
                override fun close() {}
            }
        )
        Metro.with(context).path("/service/calendarInit").serviceLauncher().go()
        // The service is not run by the framework here. It is built from the intent the route
        // started and then created by hand.
        val service = Robolectric.buildService(CalendarInitService::class.java, shadowOf(context).nextStartedService).create().get()
        // Polls up to 100 times, 20 ms apart, until the service stops itself after its work.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shadowOf(service).isStoppedBySelf) break
            Thread.sleep(20)
        }

        val inserts = shadowOf(context.contentResolver).insertStatements
        // single fails if the event was inserted twice or not at all.
        val event = inserts.single { it.uri == CalendarContract.Events.CONTENT_URI }.contentValues
        assertEquals("Exam", event.getAsString(CalendarContract.Events.TITLE))
        assertEquals(3L, event.getAsLong(CalendarContract.Events.CALENDAR_ID))
        val start = Calendar.getInstance().apply { timeInMillis = event.getAsLong(CalendarContract.Events.DTSTART) }
        // 9 and 30 come from reminder_time in local time. Only the year is compared, not the local
        // date.
        assertEquals(listOf(2030, 9, 30), listOf(start[Calendar.YEAR], start[Calendar.HOUR_OF_DAY], start[Calendar.MINUTE]))
        val reminder = inserts.single { it.uri == CalendarContract.Reminders.CONTENT_URI }.contentValues
        // advanced_days = 2 becomes a reminder 2 × 24 × 60 = 2880 minutes before the event.
        assertEquals(2 * 24 * 60, reminder.getAsInteger(CalendarContract.Reminders.MINUTES))
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    /**
     * Converts a lunar year, month and day into its solar LocalDate using the lunar library.
     */
    private fun lunar(year: Int, month: Int, day: Int) = Lunar.fromYmd(year, month, day).solar.let { LocalDate.of(it.year, it.month, it.day) }

    /** The days of the events that a day repeated every [every] units for [times] times puts into the app's calendar. */
    private fun repeatEvents(target: LocalDate, every: Int, times: Int, lunar: Boolean = true, recycle: Int = RecycleType.MONTH.code): List<LocalDate> {
        // Reads every event insert recorded so far on the resolver of the application this test
        // runs under.
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        shadowOf(resolver).setCursor(CalendarContract.Calendars.CONTENT_URI, object : BaseCursor() {
            override fun getCount() = 1
            override fun moveToFirst() = true
            override fun getColumnIndex(columnName: String) = 0
            override fun getString(columnIndex: Int) = "3"
            override fun close() {}
        })
        // Builds the target at local midnight with GregorianCalendar, whose months are zero-based,
        // hence the −1, and formats it as the app does.
        val day = DayDTO(title = "Day", target_time = AppUtils.formatDate(GregorianCalendar(target.year, target.monthValue - 1, target.dayOfMonth).time),
            islunar = lunar, isremind = true, recycle = recycle, recycle_num = every, recycle_end_num = times)
        runBlocking { day.createCalendarEvents(false) }
        // Each DTSTART in millis is turned back into a date in the default zone, the same zone
        // target_time was built in.
        return shadowOf(resolver).insertStatements.filter { it.uri == CalendarContract.Events.CONTENT_URI }
            .map { Instant.ofEpochMilli(it.contentValues.getAsLong(CalendarContract.Events.DTSTART)).atZone(ZoneId.systemDefault()).toLocalDate() }
    }

    /**
     * A monthly lunar day on the fifth of the regular fourth month, repeated once, starts on that
     * same date and not in the leap month after it.
     */
    @Test
    fun aMonthlyLunarDayInTheRegularMonthOfALeapYearsLeapNumberStartsOnItsOwnDate() {
        // lunar 2020 has a leap fourth month
        assertEquals(listOf(lunar(2020, 4, 5)), repeatEvents(lunar(2020, 4, 5), every = 1, times = 1))
    }

    /**
     * Lunar 2021-10-01 every two months for two events gives 10-01 and then 12-01.
     */
    @Test
    fun aLunarDayEveryTwoMonthsFromTheTenthMonthGoesNextIntoTheTwelfth() {
        assertEquals(listOf(lunar(2021, 10, 1), lunar(2021, 12, 1)), repeatEvents(lunar(2021, 10, 1), every = 2, times = 2))
    }

    /**
     * With the current year Y, a target on March 10 of Y−2 repeating every three years gives
     * events on March 10 of Y+1 and Y+4. The past occurrence in Y−2 is not inserted.
     */
    @Test
    fun aDayEveryThreeYearsFromTwoYearsAgoGoesIntoTheCalendarOnItsOwnCycle() {
        val year = LocalDate.now().year
        assertEquals(listOf(LocalDate.of(year + 1, 3, 10), LocalDate.of(year + 4, 3, 10)),
            repeatEvents(LocalDate.of(year - 2, 3, 10), every = 3, times = 2, lunar = false, recycle = RecycleType.YEAR.code))
    }
}
