/*
 * Sends a picked date on to Calc3TimeShower, which then asks for a time.
 */
package app.day.calculator.dates

import java.util.Calendar

/**
 * 将日期传递给时间选择器
 */
class TimeSelectForwarder(
    val showTimeSelect: Calc3TimeShower
) : (Calendar) -> Unit {
    override fun invoke(calendar: Calendar) {
        showTimeSelect.invoke(calendar)
    }
}
