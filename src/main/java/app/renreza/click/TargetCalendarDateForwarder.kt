/*
 * Forwards each picked calendar as is to the wrapped LifeDateSelectHandler, which does all the
 * validation and saving.
 */
package app.renreza.click

import java.util.Calendar

class TargetCalendarDateForwarder(
    private val targetCalendar: Calendar, private val dateSelect: LifeDateSelectHandler
) : (Calendar) -> Unit {

    override fun invoke(calendar: Calendar) {
        dateSelect.invoke(calendar)
    }
}
