package app.util

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit

object AppUtils {

    private const val MODIFY_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

    private fun utcFormat() = SimpleDateFormat(MODIFY_TIME_PATTERN, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /** The stored form of every date of a day or tag: ISO 8601 in UTC. */
    fun formatDate(date: Date): String = utcFormat().format(date)

    /** Formats in the device's zone and language. */
    fun formatDate(time: Long, pattern: String = "yyyy-MM-dd HH:mm:ss"): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

    /** Reads the stored form written by [formatDate]; null when the text is not one. */
    fun parseDate(text: String?): Date? =
        if (text.isNullOrBlank()) null else try {
            utcFormat().parse(text)
        } catch (e: Exception) {
            null
        }

    /** Local calendar day number of a moment, so that day differences ignore the time of day and DST. */
    private fun dayNumber(date: Date): Long {
        val millis = date.time + TimeZone.getDefault().getOffset(date.time)
        return Math.floorDiv(millis, TimeUnit.DAYS.toMillis(1))
    }

    /** Calendar days from [start] to [end]: positive when end is later. */
    fun daysBetween(start: Date, end: Date): Long = dayNumber(end) - dayNumber(start)

    /** Calendar days from today to [date]: positive in the future, negative in the past. */
    fun getDifferDays(date: Date): Long = daysBetween(Date(), date)

    fun isPast(date: Date): Boolean = getDifferDays(date) < 0

    fun isFuture(date: Date): Boolean = getDifferDays(date) > 0

    fun isToday(date: Date): Boolean = getDifferDays(date) == 0L

    fun getYear(calendar: Calendar): Int = calendar.get(Calendar.YEAR)

    /** True when more than [days] days have passed since [time] (millis). */
    fun isExceedDays(time: Long, days: Int): Boolean = System.currentTimeMillis() - time > TimeUnit.DAYS.toMillis(days.toLong())

    /** English ordinal: 1st, 2nd, 3rd, 4th, 11th, 12th, 13th, 21st, ... */
    fun toEnglishNumber(number: Long): String {
        val suffix = if (Math.abs(number) % 100 in 11..13) "th" else when (Math.abs(number) % 10) {
            1L -> "st"
            2L -> "nd"
            3L -> "rd"
            else -> "th"
        }
        return "$number$suffix"
    }

    /** Id of a new day or tag: the UUID's 32 hex digits. */
    fun toIdString(uuid: UUID): String = uuid.toString().replace("-", "")

    fun logEvent(any: Any, msg: String, tag: String = any.javaClass.simpleName) {
        Log.d(tag, msg)
    }

    fun loge(any: Any, msg: String, tag: String = any.javaClass.simpleName) {
        Log.e(tag, msg)
    }
}
