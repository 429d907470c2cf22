/*
 * Hands each picked end date unchanged to the wrapped RecycleEndDateSelect, which checks and
 * stores it.
 */
package app.day.modify.listener

import java.util.Calendar

class EndDateForwarder(
        private val dateSelect: RecycleEndDateSelect
) : (Calendar) -> Unit {
    override fun invoke(currentSelect: Calendar) {
        dateSelect.invoke(currentSelect)
    }
}
