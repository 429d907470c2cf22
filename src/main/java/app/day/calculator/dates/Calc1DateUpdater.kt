/*
 * Clears the time of the given Calendar in place, stores that same object as the first
 * calculator's startDate, then calls updateDates.
 */
package app.day.calculator.dates

import com.torvinor.remember.ui.day.calculator.DayCalculator1Ft
import java.util.Calendar
import core.utils.ext.clearTime

/**
 * 日期更新
 */
class Calc1DateUpdater(
    val calculator: DayCalculator1Ft
) : (Calendar) -> Unit {
    override fun invoke(sourceCalendar: Calendar) {
        // 移除时间
        sourceCalendar.clearTime()
        calculator.startDate = sourceCalendar
        // 刷新
        calculator.updateDates()
    }
}
