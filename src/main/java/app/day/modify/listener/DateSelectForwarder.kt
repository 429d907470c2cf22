/*
 * Passes each picked calendar unchanged to the wrapped DayDateSelectListener, which does the
 * checking and storing.
 */
package app.day.modify.listener

import java.util.Calendar

class DateSelectForwarder(
        private val targetCalendar: Calendar,
        private val dateSelect: DayDateSelectListener

) : (Calendar) -> Unit {
    override fun invoke(target: Calendar) {
        dateSelect.invoke(target)
    }

}
