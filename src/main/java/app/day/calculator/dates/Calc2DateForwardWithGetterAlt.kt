package app.day.calculator.dates

import java.util.Calendar

/**
 * Same as Calc2DateForwardWithGetter: the picked Calendar goes straight to Calc2DateSetter.invoke.
 */
class Calc2DateForwardWithGetterAlt(
    val calendarGetter: Calc2CalendarGetter,
    val dateSelect: Calc2DateSetter
) : (Calendar) -> Unit {
    override fun invoke(calendar: Calendar) {
        dateSelect.invoke(calendar)
    }
}
