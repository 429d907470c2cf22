/*
 * Relays a calendar-selected date to Calc1DateUpdater, which clears its time and refreshes.
 */
package app.day.calculator.dates

import java.util.Calendar

/**
 * 用于日历日期选择通知更新数据
 */
class ForwardCalendarPlain(
    val dateSelect: Calc1DateUpdater
) : (Calendar) -> Unit {
    override fun invoke(calendar: Calendar) {
        dateSelect.invoke(calendar)
    }
}
