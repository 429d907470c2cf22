/*
 * Passes the Calendar from a date picker on to Calc1DateUpdater unchanged.
 */
package app.day.calculator.dates

import java.util.Calendar

/**
 * 用于日历选择器回传数据
 */
class ForwardCalendar(
    val dateSelect: Calc1DateUpdater
) : (Calendar) -> Unit {
    override fun invoke(calendar: Calendar) {
        dateSelect.invoke(calendar)
    }
}
