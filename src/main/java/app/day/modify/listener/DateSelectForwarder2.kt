/*
 * Wraps a DayDateSelectListener as a Calendar callback, handing each selected date straight on.
 */
package app.day.modify.listener

import java.util.Calendar

class DateSelectForwarder2(
    private val dateSelect: DayDateSelectListener
) : (Calendar) -> Unit {
    override fun invoke(it: Calendar) {
        dateSelect.invoke(it)
    }
}
