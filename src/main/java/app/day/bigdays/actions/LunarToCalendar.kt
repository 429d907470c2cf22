/*
 * Converts the fixed lunar year, month and day in lunarTarget to a solar Calendar through
 * LunarCalendar.lunarToSolar; only the leap-month flag changes per call.
 */
package app.day.bigdays.actions

import app.festival.LunarCalendar
import app.festival.LunarYearTable
import java.util.Calendar

/**
 * 农历转公历
 */
class LunarToCalendar(
    val lunarTarget: LunarYearTable.LunarMonthInfo
) : (Boolean) -> Calendar {
    override fun invoke(isLeapMonth: Boolean): Calendar {
        return LunarCalendar.lunarToSolar(
            lunarTarget.lunarYear,
            lunarTarget.lunarMonth,
            lunarTarget.lunarDay,
            isLeapMonth
        )
    }
}
