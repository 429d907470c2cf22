/*
 * Stores a picked date in the second calculator. The Calendar's time is cleared in place, and the
 * Calendar then becomes startDate when calendarType is 0 or endDate for any other value. After
 * that, refreshDates recomputes with the new dates.
 */
package app.day.calculator.dates

import com.torvinor.remember.ui.day.calculator.DayCalculator2Ft
import java.util.Calendar
import core.utils.ext.clearTime

/**
 * 日期更新
 */
class Calc2DateSetter(
    val calculator: DayCalculator2Ft,
    val calendarType: Int
) : (Calendar) -> Unit {
    override fun invoke(sourceCalendar: Calendar) {
        // 移除时间
        sourceCalendar.clearTime()
        if (calendarType == 0) {
            calculator.startDate = sourceCalendar
        } else {
            calculator.endDate = sourceCalendar
        }
        // 刷新
        calculator.refreshDates()
    }
}
