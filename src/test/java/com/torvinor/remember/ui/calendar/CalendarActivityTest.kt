/*
 * Tests the CalendarView in CalendarActivity. Scrolling to a date makes it the activity's
 * selectedCalendar and the year label. Tapping the year label shows the year picker and a second
 * tap hides it. Stored days put a scheme mark on their date cell. markOn reads a cell's mark by
 * installing a select listener, scrolling to the date, and keeping the cell the listener reports.
 */
package com.torvinor.remember.ui.calendar

import android.os.Looper
import android.widget.TextView
import app.color.RecycleType
import app.util.AppUtils
import com.haibin.calendarview.CalendarView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.DayListTestKit.storeDay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class CalendarActivityTest {

    @Test
    fun aPickedDateIsTheSelectionAndTheYearRowTogglesTheYearPicker() {
        val activity = Robolectric.buildActivity(CalendarActivity::class.java).setup().get()
        val calendarView = activity.findViewById<CalendarView>(R.id.calendarView)

        // The month is passed 1-based here (3 is March), while java.util.Calendar counts from 0;
        // that is why the assert uses Calendar.MARCH.
        calendarView.scrollToCalendar(2031, 3, 14)
        assertEquals(2031, activity.selectedCalendar.get(Calendar.YEAR))
        assertEquals(Calendar.MARCH, activity.selectedCalendar.get(Calendar.MONTH))
        assertEquals(14, activity.selectedCalendar.get(Calendar.DAY_OF_MONTH))
        assertEquals("2031", activity.findViewById<TextView>(R.id.tvYear).text.toString())

        activity.findViewById<TextView>(R.id.tvYear).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(calendarView.isYearSelectLayoutVisible)
        // Advances the looper clock 700 ms before the second tap, so anything scheduled within
        // that time has run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700))
        activity.findViewById<TextView>(R.id.tvYear).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(calendarView.isYearSelectLayoutVisible)
    }

    /** The mark on the date that the calendar selects when scrolled to it. */
    private fun CalendarView.markOn(year: Int, month: Int, day: Int): String? {
        // Stays null if no selection is reported, and the !! on it then throws.
        var cell: com.haibin.calendarview.Calendar? = null
        setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: com.haibin.calendarview.Calendar) {}
            override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar, isClick: Boolean) { cell = calendar }
        })
        scrollToCalendar(year, month, day)
        // scheme is null for a date with no mark, which is what the assert for March 15 relies on.
        return cell!!.scheme
    }

    /**
     * Builds a fresh activity on every call; it has to be built after storeDay so that the stored
     * day is there when the screen loads.
     */
    private fun calendarView() = Robolectric.buildActivity(CalendarActivity::class.java).setup().get().findViewById<CalendarView>(R.id.calendarView)

    @Test
    fun aStoredDaysDateIsMarkedOnTheGrid() {
        storeDay("Exam") { target_time = AppUtils.formatDate(GregorianCalendar(2031, Calendar.MARCH, 14).time) }
        val calendarView = calendarView()

        // In both tests the expected mark is the first letter of the day's title ("E" for Exam,
        // "Y" for Yule).
        assertEquals("E", calendarView.markOn(2031, 3, 14))
        assertNull(calendarView.markOn(2031, 3, 15))
    }

    @Test
    fun aYearlyDayIsMarkedOnTheDateThatHomeCountsTo() {
        storeDay("Yule") { target_time = AppUtils.formatDate(GregorianCalendar(2020, Calendar.DECEMBER, 25).time); recycle = RecycleType.YEAR.code }
        val today = Calendar.getInstance()
        // Picks the next December 25 on or after today. If today is December 28, 2025, this year's
        // date has passed, so the expected year is 2026; on December 25 itself, the current year
        // is kept.
        val year = today.get(Calendar.YEAR) + if (today.get(Calendar.MONTH) == Calendar.DECEMBER && today.get(Calendar.DAY_OF_MONTH) > 25) 1 else 0

        assertEquals("Y", calendarView().markOn(year, 12, 25))
    }
}
