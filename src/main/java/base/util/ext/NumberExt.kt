package base.util.ext

/** The number rounded to [digits] decimals, e.g. 12.345.formatDecimal(2) is "12.35" (in the device's language). */
fun Number.formatDecimal(digits: Int): String = String.format("%.${digits}f", toDouble())
