package app.util

import com.nlf.calendar.Lunar
import java.util.Date
import kotlin.math.abs

/**
 * The lunar year, month (a leap month by its number) and day of [date].
 */
class DateValue(date: Date) {
    private val lunar = Lunar.fromDate(date)
    val year = lunar.year
    val month = abs(lunar.month)
    val day = lunar.day
}
