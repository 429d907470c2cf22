/*
 * Keeps a global map of marked calendar dates, each with a colour and a label.
 */
package d.n.scheme

import com.haibin.calendarview.Calendar

object SchemeMapHolder {

    /**
     * 有标记的日期
     */
    var calendarSchemes = HashMap<String, Calendar>()

    fun addScheme(year: Int, month: Int, day: Int, schemeColor: Int, scheme: String) {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = schemeColor
        calendar.scheme = scheme
        // An entry whose toString matches an earlier one replaces it.
        calendarSchemes[calendar.toString()] = calendar
    }
}
