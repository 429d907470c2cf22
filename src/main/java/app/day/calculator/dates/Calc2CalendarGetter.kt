package app.day.calculator.dates

import com.torvinor.remember.ui.day.calculator.DayCalculator2Ft
import java.util.Calendar

/**
 * Returns the second calculator's current startDate when calendarType is 0, and its endDate for
 * any other value, read at each call.
 */
class Calc2CalendarGetter(
    val calculator: DayCalculator2Ft,
    val calendarType: Int
) : () -> Calendar {
    override fun invoke(): Calendar {
        return if (calendarType == 0) {
            calculator.startDate
        } else {
            calculator.endDate
        }
    }
}
