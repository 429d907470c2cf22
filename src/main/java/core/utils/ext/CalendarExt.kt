package core.utils.ext

import java.util.Calendar

/** Sets the time of day to 00:00:00.000, keeping the date. */
fun Calendar.clearTime() {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/** Sets the time of day to 23:59:59.999, keeping the date. */
fun Calendar.setEndOfDay() {
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
    set(Calendar.SECOND, 59)
    set(Calendar.MILLISECOND, 999)
}

/** Sets the seconds and milliseconds to 0, keeping the minute. */
fun Calendar.clearSeconds() {
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}
