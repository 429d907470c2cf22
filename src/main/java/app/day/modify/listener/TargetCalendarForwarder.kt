/*
 * Passes each picked calendar unchanged to the wrapped RecycleEndDateSelect, which checks it
 * against the target date.
 */
package app.day.modify.listener

import java.util.Calendar

class TargetCalendarForwarder(
        private val targetCalendar: Calendar,
        private val dateSelect: RecycleEndDateSelect
) : (Calendar) -> Unit {
    override fun invoke(currentSelect: Calendar) {
        dateSelect.invoke(currentSelect)
    }

}
