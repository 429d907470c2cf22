/*
 * Passes a picked date to Calc3TimeShower, so a time is chosen before the date is stored.
 */
package app.day.calculator.dates

import com.torvinor.remember.ui.day.calculator.DayCalculator3Ft
import java.util.Calendar

class Calc3TimeSelectForwarder(
    val calculator: DayCalculator3Ft,
    val showTimeSelect: Calc3TimeShower
) : (Calendar) -> Unit {
    override fun invoke(calendar: Calendar) {
        showTimeSelect.invoke(calendar)
    }
}
