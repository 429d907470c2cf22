/*
 * Sets the third calculator's startDate to the given Calendar, keeping its time of day, then
 * refreshes the target dates.
 */
package app.day.calculator.dates

import com.torvinor.remember.ui.day.calculator.DayCalculator3Ft
import java.util.Calendar

/**
 * 日期更新
 */
class Calc3DateSetter(
    val calculator: DayCalculator3Ft
) : (Calendar) -> Unit {
    override fun invoke(sourceCalendar: Calendar) {
        calculator.startDate = sourceCalendar
        // 更新目标日期
        calculator.refreshTargetDates()
    }
}
