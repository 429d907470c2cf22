/*
 * Converts lunar dates to solar Calendars and compares them as year-month-day strings. It covers
 * the new year of lunar 1900 and of 2024, and a year whose regular second month is followed by a
 * leap second month.
 */
package app.festival

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test

class LunarCalendarTest {

    /**
     * MONTH is zero-based, so 1 is added: February 10, 2024 prints as 2024-02-10.
     */
    private fun Calendar.ymd() = "%04d-%02d-%02d".format(get(Calendar.YEAR), get(Calendar.MONTH) + 1, get(Calendar.DAY_OF_MONTH))

    @Test
    fun lunarNewYearAndLeapMonthsConvertToTheirSolarDates() {
        assertEquals("1900-01-31", LunarCalendar.lunarToSolar(1900, 1, 1, false).ymd())
        assertEquals("2024-02-10", LunarCalendar.lunarToSolar(2024, 1, 1, false).ymd())
        // 2023 has a leap second month: the leap month follows the regular one
        assertEquals(2, LunarCalendar.getLeapMonth(2023))
        assertEquals("2023-02-20", LunarCalendar.lunarToSolar(2023, 2, 1, false).ymd())
        assertEquals("2023-03-22", LunarCalendar.lunarToSolar(2023, 2, 1, true).ymd())
        assertEquals("2023-04-20", LunarCalendar.lunarToSolar(2023, 3, 1, false).ymd())
        // An hour of 0 means the result is at the start of the day and carries no time of day from
        // the moment of the call.
        assertEquals(0, LunarCalendar.lunarToSolar(2024, 1, 1, false).get(Calendar.HOUR_OF_DAY))
    }
}
