/*
 * Passes every calendar it receives straight to the wrapped LifeDateSelectHandler without reading
 * or changing it.
 */
package app.renreza.click

import java.util.Calendar

class CalendarSelectForwarder(private val dateSelect: LifeDateSelectHandler) : (Calendar) -> Unit {

    override fun invoke(calendar: Calendar) {
        dateSelect.invoke(calendar)
    }
}
