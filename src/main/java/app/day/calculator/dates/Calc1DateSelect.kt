package app.day.calculator.dates

import com.torvinor.remember.ui.day.calculator.DayCalculator1Ft
import java.util.Calendar

/**
 * Passes a chosen Calendar straight to Calc1DateUpdater, which clears its time and refreshes the
 * first calculator.
 */
class Calc1DateSelect(
    val calculator: DayCalculator1Ft,
    val dateSelect: Calc1DateUpdater
) : (Calendar) -> Unit {
    override fun invoke(calendar: Calendar) {
        dateSelect.invoke(calendar)
    }
}
