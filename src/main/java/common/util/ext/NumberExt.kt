package common.util.ext

/** English ordinal: 1st, 2nd, 3rd, 4th, 11th, 12th, 13th, 21st, ... */
fun Long.toOrdinalString(): String {
    val abs = Math.abs(this)
    val suffix = if (abs % 100 in 11..13) "th" else when (abs % 10) {
        1L -> "st"
        2L -> "nd"
        3L -> "rd"
        else -> "th"
    }
    return "$this$suffix"
}
