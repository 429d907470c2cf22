package kit.android.ext

private val DIGITS = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
private val UNITS = arrayOf("", "十", "百", "千")

/** The number in Chinese numerals, e.g. 12 is 十二, 105 is 一百零五, 2024 is 二千零二十四; up to 9999 within each 万. */
fun Long.toChineseNumber(): String {
    if (this < 0) return "负" + (-this).toChineseNumber()
    if (this == 0L) return DIGITS[0]
    if (this >= 10000) {
        val rest = this % 10000
        val head = (this / 10000).toChineseNumber() + "万"
        return if (rest == 0L) head else head + (if (rest < 1000) DIGITS[0] else "") + rest.toChineseNumber()
    }
    val text = StringBuilder()
    val digits = toString().map { it - '0' }
    var zero = false
    digits.forEachIndexed { i, d ->
        val unit = UNITS[digits.size - 1 - i]
        if (d == 0) {
            zero = true
        } else {
            if (zero) text.append(DIGITS[0])
            zero = false
            // 10 to 19 read 十, 十一, ... rather than 一十
            if (!(d == 1 && unit == "十" && i == 0)) text.append(DIGITS[d])
            text.append(unit)
        }
    }
    return text.toString()
}
