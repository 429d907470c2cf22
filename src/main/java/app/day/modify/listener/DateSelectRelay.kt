/*
 * Exposes a DayDateSelectListener as a plain Calendar function, forwarding each date it receives.
 */
package app.day.modify.listener

import java.util.Calendar

class DateSelectRelay(
    private val dateSelect: DayDateSelectListener
) : (Calendar) -> Unit {
    override fun invoke(it: Calendar) {
        dateSelect.invoke(it)
    }
}
