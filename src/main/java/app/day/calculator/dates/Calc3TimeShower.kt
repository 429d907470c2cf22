/*
 * Lets the user add a time of day to a date. A time picker opens with the Calendar's current hour
 * and minute, and the chosen values are written back into that same Calendar.
 */
package app.day.calculator.dates

import app.util.AppUtils
import com.torvinor.remember.ui.day.calculator.DayCalculator3Ft
import java.util.Calendar

/**
 * 更新时间
 */
class Calc3TimeShower(
    val calculator: DayCalculator3Ft,
    val dateSelect: Calc3DateSetter
) : (Calendar) -> Unit {
    override fun invoke(sourceCalendar: Calendar) {
        val ac = calculator.requireActivity()
        AppUtils.showTimePicker(
            ac,
            sourceCalendar.get(Calendar.HOUR_OF_DAY),
            sourceCalendar.get(Calendar.MINUTE)
        ) { hourOfDay: Int, minute: Int ->
            sourceCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
            sourceCalendar.set(Calendar.MINUTE, minute)
            // Runs only once a time is picked; the seconds stay as they were, and Calc3DateSetter
            // stores the Calendar and refreshes.
            dateSelect.invoke(sourceCalendar)
        }
    }
}
