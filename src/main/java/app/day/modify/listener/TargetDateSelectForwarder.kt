/*
 * Passes each Calendar it is invoked with to the wrapped DayDateSelectListener, as a function
 * value.
 */
package app.day.modify.listener

import java.util.Calendar

class TargetDateSelectForwarder(
    private val targetCalendar: Calendar,
    private val dateSelect: DayDateSelectListener
) : (Calendar) -> Unit {
    override fun invoke(it: Calendar) {
        dateSelect.invoke(it)
    }
}
