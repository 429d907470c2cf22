/*
 * Date and count helpers: a zodiac sign name from a month and day, the gap between two dates as
 * years, months and days or as days, hours, minutes and seconds, anniversary labels, and singular
 * or plural string resource ids. Only diffYearMonthDay uses outside state, a settings flag read
 * through the DAO held in appSettings. The other methods use only their arguments, the given
 * Context and the current locale.
 */
package app.festival

import android.content.Context
import app.calendar.LocaleUtils
import app.repository.Repositories
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.vo.DayVO
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

object DateUtil {

    private val appSettings = Repositories.instance.getSettingsDao()

    fun getConstellation(context: Context, month: Int, day: Int): String {
        // Only the month and a 1..31 day range are checked, not the month's real length, so 2/30
        // still reaches the Pisces branch.
        if (month !in 1..12 || day <= 0 || day >= 32) {
            return ""
        }
        // Branches are tried top to bottom and the first match wins. Each sign spans the end of
        // one month and the start of the next, so 3/21 meets day > 20 and gives Aries.
        return if (month == 3 && day > 20 || month == 4 && day < 21) {
            context.getString(R.string.module_constellation_aries)
        } else if (month == 4 && day > 20 || month == 5 && day < 21) {
            context.getString(R.string.module_constellation_taurus)
        } else if (month == 5 && day > 20 || month == 6 && day < 22) {
            context.getString(R.string.module_constellation_gemini)
        } else if (month == 6 && day > 21 || month == 7 && day < 23) {
            context.getString(R.string.module_constellation_cancer)
        } else if (month == 7 && day > 22 || month == 8 && day < 23) {
            context.getString(R.string.module_constellation_leo)
        } else if (month == 8 && day > 22 || month == 9 && day < 23) {
            context.getString(R.string.module_constellation_virgo)
        } else if (month == 9 && day > 22 || month == 10 && day < 24) {
            context.getString(R.string.module_constellation_libra)
        } else if (month == 10 && day > 22 || month == 11 && day < 23) {
            context.getString(R.string.module_constellation_scorpio)
        } else if (month == 11 && day > 21 || month == 12 && day < 22) {
            context.getString(R.string.module_constellation_sagittarius)
        } else if (month == 12 && day > 21 || month == 1 && day < 20) {
            context.getString(R.string.module_constellation_capricornus)
        } else if (month == 1 && day > 19 || month == 2 && day < 19) {
            context.getString(R.string.module_constellation_aquarius)
        } else if (month == 2 && day > 18 || month == 3 && day < 21) {
            context.getString(R.string.module_constellation_pisces)
        } else {
            ""
        }
    }


    /**
     * Works only on the year, month and day fields, so times of day are ignored. The total month
     * count is returned alongside the years, months and days. dateOrder defaults to whether the
     * arguments came in ascending order, and when it is false the first-day setting is skipped.
     */
    fun diffYearMonthDay(
        date1: Date, date2: Date,
        dateOrder: Boolean = date1 <= date2
    ): DayVO.DayWithYearMonthDayVO {
        val firstDate = if (date1 < date2) date1 else date2
        val nextDate = if (date1 <= date2) date2 else date1
        val firstCalendar = Calendar.getInstance()
        firstCalendar.time = firstDate
        val firstYear = firstCalendar[Calendar.YEAR]
        val firstMonth = firstCalendar[Calendar.MONTH] + 1
        val firstDay = firstCalendar[Calendar.DAY_OF_MONTH]
        val nextCalendar = Calendar.getInstance()
        nextCalendar.time = nextDate
        val nextYear = nextCalendar[Calendar.YEAR]
        var nextMonth = nextCalendar[Calendar.MONTH] + 1
        val nextDay = nextCalendar[Calendar.DAY_OF_MONTH]
        val nextMaxDay = nextCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        var dayDiff: Int = nextDay - firstDay
        val positiveNumDayCountFirstDay: Boolean =
            appSettings.loadAppShare().positiveNumDayCountFirstDay == true
        // With the setting on, the start day is counted as well, so 3/1 to 3/31 gives 31 days
        // instead of 30.
        if (dateOrder && positiveNumDayCountFirstDay) {
            dayDiff += 1
        }
        // Borrowing example: 1/20 to 3/5 in 2024 gives 5 - 20 = -15. nextMonth drops to 2 and
        // February adds 29, leaving 14 days, so the result is 0 years, 1 month and 14 days.
        if (dayDiff < 0) {
            // 向上一个月借天数
            while (dayDiff < 0) {
                nextMonth--
                val tempCalendar = Calendar.getInstance()
                tempCalendar[Calendar.DAY_OF_MONTH] = 1
                tempCalendar[Calendar.YEAR] = nextYear
                // nextMonth can reach 0 here, making MONTH -1. A Calendar from getInstance is
                // lenient, so that rolls to December of the year before.
                tempCalendar[Calendar.MONTH] = nextMonth - 1
                val tempMax: Int = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                dayDiff += tempMax
            }
        } else if (dayDiff == nextMaxDay) {
            nextMonth++
            dayDiff = 0
        }
        // Example: a gap of 14 months splits into 1 year and 2 months.
        val totalMonth = (nextYear * 12 + nextMonth) - (firstYear * 12 + firstMonth)
        val deltaYear = totalMonth / 12
        val deltaMonth = totalMonth % 12
        return DayVO.DayWithYearMonthDayVO(deltaYear.toLong(), deltaMonth.toLong(), dayDiff.toLong(), totalMonth.toLong())
    }

    /**
     * Splits the absolute millisecond gap using fixed 24-hour days and drops leftover
     * milliseconds. For example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second.
     */
    fun diffDayHourMinSec(date1: Date, date2: Date): DayVO.DayWithDayHorMinSecVO {
        val firstDate = if (date1 < date2) date1 else date2
        val nextDate = if (date1 <= date2) date2 else date1
        val remainingMillis = nextDate.time - firstDate.time
        val days = remainingMillis / 86400000
        val remainingMillisMinusDays = remainingMillis % 86400000
        val hours = remainingMillisMinusDays / 3600000
        val remainingMillisMinusHours = remainingMillisMinusDays % 3600000
        val minutes = remainingMillisMinusHours / 60000
        val second = remainingMillisMinusHours % 60000 / 1000
        return DayVO.DayWithDayHorMinSecVO(days, hours, minutes, second)
    }


    fun getWeddingAnniversaryName(context: Context, year: Long): String {
        // Only 25 and 50 have a name; every other count returns an empty string.
        return when (year) {
            25L -> { context.getString(R.string.module_day_wedding_silver)}
            50L -> { context.getString(R.string.module_day_wedding_golden)}
            else -> { "" }
        }
    }

    /**
     * Returns a label only under a Chinese locale and only from age 30 up. Thresholds are checked
     * from the highest down, so 75 takes the 70 label. From 100 up, the spelling depends on
     * whether the locale is zh with country CN.
     */
    fun getAnniversaryName(age: Long): String {
        var ageName = ""
        if (LocaleUtils.isChinese()) {
            ageName = when {
                age >= 100 -> {
                    if (LocaleUtils.getLocale().language == "zh" && LocaleUtils.getLocale().country == "CN") {
                        "期颐"
                    } else {
                        "期頤"
                    }
                }
                age >= 80 -> {
                    "耄耋"
                }
                age >= 70 -> {
                    "古稀"
                }
                age >= 60 -> {
                    "花甲"
                }
                age >= 50 -> {
                    "知天命"
                }
                age >= 40 -> {
                    "不惑"
                }
                age >= 30 -> {
                    "而立"
                }
                else -> {
                    ""
                }
            }
        }
        return ageName
    }

    /**
     * 0, 1 and negatives all select the singular resource. The methods below follow the same rule,
     * but getDayFormatRes takes a negative count by its size, as it is shown without its sign.
     */
    fun getWeekFormatRes(days: Long): Int {
        return if (days > 1) R.string.module_num_format_week_plural else R.string.module_num_format_week_singular
    }


    fun getDayFormatRes(diffDays: Long): Int {
        return if (abs(diffDays) > 1) R.string.module_num_format_day_plural else R.string.module_num_format_day_singular
    }

    fun getMonthFormatRes(diffMonth: Long): Int {
        return if (diffMonth > 1)R.string.module_num_format_month_plural else R.string.module_num_format_month_singular
    }

    fun getYearFormatRes(diffYear: Long): Int {
        return if (diffYear > 1) R.string.module_num_format_year_plural else R.string.module_num_format_year_singular
    }
}
