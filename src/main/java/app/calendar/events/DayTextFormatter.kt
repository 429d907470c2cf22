/*
 * Builds the short text that tells how far today is from an entry's date, as a prefix string plus
 * a count in the units picked by the entry's left_day_format. formatLeftDaysV3 works the gaps out
 * itself from today, the start date and the end date, through DateUtil and AppUtils, and writes
 * numbers and unit strings with no spaces between them. formatLeftDaysV2 reads gaps the DayVO
 * already holds, separates words with spaces and picks singular or plural resources itself. Both
 * grow one local string through a nested appendUnit helper, so the order of calls sets the word
 * order. getTargetDateStr picks which date string to show, and getTypeLabel maps the entry's type
 * code to a label.
 */
@file:JvmName("DayTextFormatter")

package app.calendar.events

import android.content.Context
import app.calendar.LocaleUtils
import app.festival.DateUtil
import app.repository.Repositories
import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.enmus.LEFT_DAY_UNIT
import com.torvinor.repository.entity.vo.DayVO
import app.util.AppUtils
import java.util.Calendar
import kotlin.math.abs
import core.utils.ext.clearTime
import common.util.ext.toOrdinalString

/**
 * Settings DAO, fetched once when the file is first used. It is read only in the past-end branches
 * of formatLeftDaysV3, through loadAppShare().positiveNumDayCountFirstDay.
 */
private val config = Repositories.instance.getSettingsDao()

/**
 * Branches are tried top to bottom, so DAY_HOR_MIN_SEC wins first and a differDays of 0 then sends
 * every other format to the DAY branch. A null format matches no branch and returns an empty
 * string. Outside the DAY branch, a today that falls between start and end also appends nothing.
 */
fun formatLeftDaysV3(dayVo: DayVO): String {
    val data = AppData.context
    val cdd = dayVo.entity
    val differDays = dayVo.differDays
    val todayCalendar = Calendar.getInstance()
    todayCalendar.clearTime()
    // Day-based branches compare against this cleared value. The seconds branch instead takes a
    // fresh instant that keeps its time of day.
    val todayDate = todayCalendar.time
    val dayStartDate = dayVo.startDate
    val dayEndDate = dayVo.endDate
    // Calendar.getTime returns a new Date, so these values don't follow later set() calls on the
    // calendars.
    val startDate = dayStartDate.time
    val endDate = dayEndDate.time
    var diffDayStr = ""

    // Pads to two digits only when a larger unit comes before, so 1 day 5 hours gives "1", the day
    // unit, "05", the hour unit. Nothing separates the parts.
    fun appendUnit(num: Long, unitRes: Int, hasPreviousUnit: Boolean = false) {
        val numStr = if (hasPreviousUnit && num < 10) "0$num" else num.toString()
        diffDayStr += numStr
        diffDayStr += data.getString(unitRes)
    }

    val dayFormat = cdd.left_day_format
    when {
        dayFormat == LEFT_DAY_UNIT.DAY_HOR_MIN_SEC.code -> {
            // Leading zero units are skipped, but once a larger unit is shown every smaller one
            // follows, and seconds are always written. For example day 0, hor 0, min 3, sec 7
            // gives "3", the minute unit, "07", the second unit.
            fun appendDayHorMinSec(diff: DayVO.DayWithDayHorMinSecVO) {
                val day = diff.day
                val hor = diff.hor
                val min = diff.min
                val sec = diff.sec
                if (day > 0) {
                    appendUnit(day, DateUtil.getDayFormatRes(day))
                }
                if (hor > 0 || day > 0) {
                    appendUnit(hor, R.string.module_num_format_hour_singular, day > 0)
                }
                if (min > 0 || hor > 0 || day > 0) {
                    appendUnit(min, R.string.module_num_format_minute_singular, day > 0 || hor > 0)
                }
                appendUnit(sec, R.string.module_num_format_second_singular, day > 0 || hor > 0 || min > 0)
            }

            val todayDate4HorMinSec = Calendar.getInstance().time
            // Both ends are moved to the reminder time, 08:00 when none is set
            val startCalendar = dayVo.startDate
            // reminder_time must look like "H:mm" or "HH:mm", because split and toInt throw on any
            // other shape. Only hour and minute are set, so the other calendar fields keep their
            // values.
            val startReminderTime = cdd.reminder_time ?: "08:00"
            val startHour = startReminderTime.split(":")[0].toInt()
            val startMinute = startReminderTime.split(":")[1].toInt()
            startCalendar.set(Calendar.HOUR_OF_DAY, startHour)
            startCalendar.set(Calendar.MINUTE, startMinute)
            val endCalendar = dayVo.endDate
            val endReminderTime = cdd.reminder_time ?: "08:00"
            val endHour = endReminderTime.split(":")[0].toInt()
            val endMinute = endReminderTime.split(":")[1].toInt()
            endCalendar.set(Calendar.HOUR_OF_DAY, endHour)
            endCalendar.set(Calendar.MINUTE, endMinute)
            // When now lies between the adjusted start and end, neither branch runs and the result
            // stays empty.
            if (todayDate4HorMinSec < startCalendar.time) {
                diffDayStr += data.getString(R.string.day_prefix_left_day)
                appendDayHorMinSec(DateUtil.diffDayHourMinSec(todayDate4HorMinSec, startCalendar.time))
            } else if (todayDate4HorMinSec > endCalendar.time) {
                diffDayStr += data.getString(R.string.day_prefix_more_than_day)
                appendDayHorMinSec(DateUtil.diffDayHourMinSec(todayDate4HorMinSec, endCalendar.time))
            }
        }
        // Also reached for any format except DAY_HOR_MIN_SEC when differDays is 0, because the
        // when takes the first match.
        dayFormat == LEFT_DAY_UNIT.DAY.code || differDays == 0L -> {
            if (todayDate < startDate) {
                diffDayStr += data.getString(R.string.day_prefix_left_day)
                val days = abs(AppUtils.daysBetween(todayDate, startDate))
                appendUnit(days, DateUtil.getDayFormatRes(days))
            } else if (todayDate < startDate || todayDate > endDate) {
                if (todayDate > endDate) {
                    diffDayStr += data.getString(R.string.day_prefix_more_than_day)
                    // The setting decides whether the end day itself is counted
                    var hasOffsetOfYear = config.loadAppShare().positiveNumDayCountFirstDay == true
                    var offset = abs(
                        AppUtils.daysBetween(
                            todayDate,
                            endDate
                        )
                    )
                    if (hasOffsetOfYear) offset += 1
                    val days = DateUtil.getDayFormatRes(offset)
                    appendUnit(offset, days)
                }
            } else {
                // Today lies within the period, so the day number within it is shown. A start two
                // days back gives abs 2, plus 1, so 3, written as "3rd" in English and "3"
                // otherwise, inside module_day_num_format.
                val diff = abs(
                    AppUtils.daysBetween(
                        todayDate,
                        startDate
                    )
                ) + 1
                val dayNumRes = R.string.module_day_num_format
                val diffStr = if (LocaleUtils.isEnglish()) diff.toOrdinalString() else "$diff"
                val dayNumStr = data.getString(dayNumRes, diffStr)
                diffDayStr += dayNumStr
            }
        }
        dayFormat == LEFT_DAY_UNIT.YEAR_MONTH_DAY.code -> {
            // Days are written when year and month are both 0, even as 0 days, or when day > 0. So
            // 1 year 2 months 0 days leaves the days out. Month is padded after a year, and day
            // after a year or month.
            fun appendYearMonthDay(year: Long, month: Long, day: Long) {
                if (year > 0) {
                    appendUnit(year, DateUtil.getYearFormatRes(year))
                }
                if (month > 0) {
                    appendUnit(month, DateUtil.getMonthFormatRes(month), year > 0)
                }
                val onlyDays = year == 0L && month == 0L
                if (onlyDays || !onlyDays && day > 0) {
                    appendUnit(day, DateUtil.getDayFormatRes(day), year > 0 || month > 0)
                }
            }

            if (todayDate < startDate) {
                diffDayStr += data.getString(R.string.day_prefix_left_day)
                // The target date is passed first and today second in both directions: start
                // before today, end after today.
                val diffData = DateUtil.diffYearMonthDay(startDate, todayDate)
                appendYearMonthDay(diffData.component1(), diffData.component2(), diffData.component3())
            } else if (todayDate > endDate) {
                diffDayStr += data.getString(R.string.day_prefix_more_than_day)
                val diffData = DateUtil.diffYearMonthDay(endDate, todayDate)
                appendYearMonthDay(diffData.component1(), diffData.component2(), diffData.component3())
            }
        }
        dayFormat == LEFT_DAY_UNIT.YEAR_MONTH.code -> {
            // Month is always written, even when 0: 2 years 0 months gives "2", the year unit,
            // "00", the month unit.
            fun appendYearMonth(year: Long, month: Long) {
                if (year > 0) {
                    appendUnit(year, DateUtil.getYearFormatRes(year))
                }
                appendUnit(month, DateUtil.getMonthFormatRes(month), year > 0)
            }

            if (todayDate < startDate) {
                diffDayStr += data.getString(R.string.day_prefix_left_day)
                val diffData = DateUtil.diffYearMonthDay(startDate, todayDate)
                appendYearMonth(diffData.component1(), diffData.component2())
            } else if (todayDate > endDate) {
                diffDayStr += data.getString(R.string.day_prefix_more_than_day)
                val diffData = DateUtil.diffYearMonthDay(endDate, todayDate)
                appendYearMonth(diffData.component1(), diffData.component2())
            }
        }
        // Shows only the first component, so a gap shorter than a year shows 0.
        dayFormat == LEFT_DAY_UNIT.YEAR.code -> {
            if (todayDate < startDate) {
                diffDayStr += data.getString(R.string.day_prefix_left_day)
                val diffData = DateUtil.diffYearMonthDay(startDate, todayDate)
                appendUnit(diffData.component1(), DateUtil.getYearFormatRes(diffData.component1()))
            } else if (todayDate > endDate) {
                diffDayStr += data.getString(R.string.day_prefix_more_than_day)
                val diffData = DateUtil.diffYearMonthDay(endDate, todayDate)
                appendUnit(diffData.component1(), DateUtil.getYearFormatRes(diffData.component1()))
            }
        }
        // Reads component4, not component2, and passes it to getMonthFormatRes as a month count.
        dayFormat == LEFT_DAY_UNIT.MONTH.code -> {
            if (todayDate < startDate) {
                diffDayStr += data.getString(R.string.day_prefix_left_day)
                val diffData = DateUtil.diffYearMonthDay(startDate, todayDate)
                appendUnit(diffData.component4(), DateUtil.getMonthFormatRes(diffData.component4()))
            } else if (todayDate > endDate) {
                diffDayStr += data.getString(R.string.day_prefix_more_than_day)
                val diffData = DateUtil.diffYearMonthDay(endDate, todayDate)
                appendUnit(diffData.component4(), DateUtil.getMonthFormatRes(diffData.component4()))
            }
        }
        // Both weeks and days are always written, even when 0, and neither is padded because
        // hasPreviousUnit keeps its default. For example 17 days gives 2 weeks 3 days.
        dayFormat == LEFT_DAY_UNIT.WEEK_DAY.code -> {
            if (todayDate < startDate) {
                diffDayStr += data.getString(R.string.day_prefix_left_day)
                val diffDays = abs(AppUtils.daysBetween(todayDate, startDate))
                val weeks = diffDays / 7
                val days = diffDays % 7
                val weekRes = DateUtil.getWeekFormatRes(weeks)
                val dayRes = DateUtil.getDayFormatRes(days)
                appendUnit(weeks, weekRes)
                appendUnit(days, dayRes)
            } else if (todayDate > endDate) {
                diffDayStr += data.getString(R.string.day_prefix_more_than_day)
                var hasOffsetOfYear = config.loadAppShare().positiveNumDayCountFirstDay == true
                var offset = abs(
                    AppUtils.daysBetween(
                        todayDate,
                        endDate
                    )
                )
                // The offset is added before the split, so 13 days with the setting on becomes 14,
                // shown as 2 weeks 0 days.
                if (hasOffsetOfYear) offset += 1
                val weeks = offset / 7
                val days = offset % 7
                val weekRes = DateUtil.getWeekFormatRes(weeks)
                val dayRes = DateUtil.getDayFormatRes(days)
                appendUnit(weeks, weekRes)
                appendUnit(days, dayRes)
            }
        }
        // Leftover days are dropped, so a 6-day gap shows 0 weeks.
        dayFormat == LEFT_DAY_UNIT.WEEK.code -> {
            if (todayDate < startDate) {
                diffDayStr += data.getString(R.string.day_prefix_left_day)
                val diffDays = abs(AppUtils.daysBetween(todayDate, startDate))
                val weeks = diffDays / 7
                val weekRes = DateUtil.getWeekFormatRes(weeks)
                appendUnit(weeks, weekRes)
            } else if (todayDate > endDate) {
                diffDayStr += data.getString(R.string.day_prefix_more_than_day)
                var hasOffsetOfYear = config.loadAppShare().positiveNumDayCountFirstDay == true
                var offset = abs(
                    AppUtils.daysBetween(
                        todayDate,
                        endDate
                    )
                )
                if (hasOffsetOfYear) offset += 1
                val weeks = offset / 7
                val weekRes = DateUtil.getWeekFormatRes(weeks)
                appendUnit(weeks, weekRes)
            }
        }
    }
    return diffDayStr
}

/**
 * Reads the gap fields already on DayVO instead of comparing dates. A non-blank prefix from the
 * Context extensions goes in front with a space. Unlike V3, a null format falls into the
 * year-month-day branch. Plural is chosen only for counts above 1, so 0 uses the singular
 * resource.
 */
fun formatLeftDaysV2(dayVo: DayVO): String {
    val data = AppData.context
    val cdd = dayVo.entity
    val differDays = dayVo.differDays
    var diffDayStr = ""

    // Puts a space before the number when a unit came earlier and a space between number and unit.
    // Padding depends only on fillZero, so 2 days then 5 hours gives "2 " plus the day unit, then
    // " 05 " plus the hour unit.
    fun appendUnit(num: Long, unitRes: Int, hasPreviousUnit: Boolean = false, fillZero: Boolean = false) {
        if (hasPreviousUnit) {
            diffDayStr += " "
        }
        val numStr = if (fillZero && num < 10) "0$num" else num.toString()
        diffDayStr += numStr
        diffDayStr += " "
        diffDayStr += data.getString(unitRes)
    }

    when {
        cdd.left_day_format == LEFT_DAY_UNIT.DAY_HOR_MIN_SEC.code -> {
            val dayHorMinSec = dayVo.getDifferDaysHorMinSec()
            val cal = Calendar.getInstance()
            // This prefix comes from the current Calendar and the end date, while the other
            // branches derive it from day counts.
            val dayPrefix = data.getDifferDayPrefix(cal, dayVo.endDate, dayVo.isPeriod)
            if (dayPrefix.isNotBlank()) {
                diffDayStr = "$dayPrefix $diffDayStr"
            }
            val day = dayHorMinSec.day
            val hour = dayHorMinSec.hor
            val min = dayHorMinSec.min
            val sec = dayHorMinSec.sec
            if (day > 0) {
                val unitRes = if (day > 1) R.string.module_num_format_day_plural else R.string.module_num_format_day_singular
                // Day is the one unpadded part. Hours, minutes and seconds are padded to two
                // digits.
                appendUnit(day, unitRes, fillZero = false)
            }
            if (hour > 0 || day > 0) {
                appendUnit(hour, R.string.module_num_format_hour_singular, hasPreviousUnit = day > 0, fillZero = true)
            }
            if (min > 0 || hour > 0 || day > 0) {
                appendUnit(min, R.string.module_num_format_minute_singular, hasPreviousUnit = day > 0 || hour > 0, fillZero = true)
            }
            appendUnit(sec, R.string.module_num_format_second_singular, hasPreviousUnit = day > 0 || hour > 0 || min > 0, fillZero = true)
        }
        cdd.left_day_format == LEFT_DAY_UNIT.DAY.code || differDays == 0L -> {
            val diff4D = dayVo.diff4D
            val dayPrefix = data.getDifferDayPrefixByDays(diff4D, isPeriod = dayVo.isPeriod)
            if (dayPrefix.isNotBlank()) {
                diffDayStr = "$dayPrefix $diffDayStr"
            }
            // A zero gap on a non-period entry shows the today string where the number would go,
            // and a singular unit still follows it. For example diff4D = -3 gives "3" with the
            // plural unit.
            val day = if (diff4D == 0L && !dayVo.isPeriod) {
                data.getString(R.string.today)
            } else {
                abs(diff4D).toString()
            }
            val dayRes = if (abs(diff4D) > 1) R.string.module_num_format_day_plural else R.string.module_num_format_day_singular
            // Both branches build the same string.
            if (diff4D == 1L || diff4D == 0L) {
                diffDayStr = "$diffDayStr$day " + data.getString(dayRes)
            } else {
                diffDayStr = "$diffDayStr$day " + data.getString(dayRes)
            }
        }
        // A missing format is shown as years, months and days
        cdd.left_day_format == null || cdd.left_day_format == LEFT_DAY_UNIT.YEAR_MONTH_DAY.code -> {
            // The prefix comes from differDays here, while the DAY and WEEK branches pass diff4D.
            val dayPrefix = data.getDifferDayPrefixByDays(differDays, isPeriod = dayVo.isPeriod)
            if (dayPrefix.isNotBlank()) {
                diffDayStr = "$dayPrefix $diffDayStr"
            }
            val diffData = dayVo.diff4YMD
            val year = diffData.component1()
            val month = diffData.component2()
            val day = diffData.component3()
            if (year > 0) {
                val unitRes = if (year > 1) R.string.module_num_format_year_plural else R.string.module_num_format_year_singular
                appendUnit(year, unitRes, fillZero = false)
            }
            if (month > 0) {
                val unitRes = if (month > 1) R.string.module_num_format_month_plural else R.string.module_num_format_month_singular
                appendUnit(month, unitRes, hasPreviousUnit = year > 0)
            }
            // Same rule as V3: days are shown when year and month are both 0, or when day > 0.
            if (year == 0L && month == 0L || !(year == 0L && month == 0L) && day > 0) {
                val unitRes = if (day > 1) R.string.module_num_format_day_plural else R.string.module_num_format_day_singular
                appendUnit(day, unitRes, hasPreviousUnit = year > 0 || month > 0)
            }
        }
        cdd.left_day_format == LEFT_DAY_UNIT.YEAR_MONTH.code -> {
            val dayPrefix = data.getDifferDayPrefixByDays(differDays, isPeriod = dayVo.isPeriod)
            if (dayPrefix.isNotBlank()) {
                diffDayStr = "$dayPrefix $diffDayStr"
            }
            val diffData = dayVo.diff4YMD
            val year = diffData.component1()
            val month = diffData.component2()
            if (year > 0) {
                val unitRes = if (year > 1) R.string.module_num_format_year_plural else R.string.module_num_format_year_singular
                appendUnit(year, unitRes, fillZero = false)
            }
            val monthRes = if (month > 1) R.string.module_num_format_month_plural else R.string.module_num_format_month_singular
            // Month is always written, even when 0.
            appendUnit(month, monthRes, hasPreviousUnit = year > 0)
        }
        cdd.left_day_format == LEFT_DAY_UNIT.YEAR.code -> {
            val dayPrefix = data.getDifferDayPrefixByDays(differDays, isPeriod = dayVo.isPeriod)
            if (dayPrefix.isNotBlank()) {
                diffDayStr = "$dayPrefix $diffDayStr"
            }
            val year = dayVo.diff4YMD.component1()
            val yearRes = if (year > 1) R.string.module_num_format_year_plural else R.string.module_num_format_year_singular
            appendUnit(year, yearRes, fillZero = false)
        }
        cdd.left_day_format == LEFT_DAY_UNIT.MONTH.code -> {
            val dayPrefix = data.getDifferDayPrefixByDays(differDays, isPeriod = dayVo.isPeriod)
            if (dayPrefix.isNotBlank()) {
                diffDayStr = "$dayPrefix $diffDayStr"
            }
            val month = dayVo.diff4YMD.component4()
            val monthRes = if (month > 1) R.string.module_num_format_month_plural else R.string.module_num_format_month_singular
            appendUnit(month, monthRes, fillZero = false)
        }
        cdd.left_day_format == LEFT_DAY_UNIT.WEEK_DAY.code -> {
            val diff4D = dayVo.diff4D
            val dayPrefix = data.getDifferDayPrefixByDays(diff4D, isPeriod = dayVo.isPeriod)
            if (dayPrefix.isNotBlank()) {
                diffDayStr = "$dayPrefix $diffDayStr"
            }
            // abs means the sign affects only the prefix. diff4D = -10 gives 1 week, then a space,
            // then 3 days.
            val weeks = abs(diff4D) / 7
            val days = abs(diff4D) % 7
            val weekRes = if (weeks > 1) R.string.module_num_format_week_plural else R.string.module_num_format_week_singular
            val dayRes = if (days > 1) R.string.module_num_format_day_plural else R.string.module_num_format_day_singular
            appendUnit(weeks, weekRes, hasPreviousUnit = false, fillZero = false)
            appendUnit(days, dayRes, hasPreviousUnit = true, fillZero = false)
        }
        cdd.left_day_format == LEFT_DAY_UNIT.WEEK.code -> {
            val diff4D = dayVo.diff4D
            val dayPrefix = data.getDifferDayPrefixByDays(diff4D, isPeriod = dayVo.isPeriod)
            if (dayPrefix.isNotBlank()) {
                diffDayStr = "$dayPrefix $diffDayStr"
            }
            // Leftover days are dropped, as in V3.
            val weeks = abs(diff4D) / 7
            val weekRes = if (weeks > 1) R.string.module_num_format_week_plural else R.string.module_num_format_week_singular
            appendUnit(weeks, weekRes, fillZero = false)
        }
    }
    return diffDayStr
}

/**
 * If either date string is blank, the start string is returned as is. A non-period entry returns
 * its end string. For a period entry, default true joins start and end with a newline. Otherwise
 * it shows the start before the period, today's date formatted by the entity during it, and the
 * end string from the end day onward, since today < end is strict.
 */
fun getTargetDateStr(calendarDayDO: DayVO, default: Boolean = false): String {
    val todayCal = Calendar.getInstance()
    // Cleared before both the comparisons and getDateStr, so all of them see the same today value.
    todayCal.clearTime()
    val dateStr = when {
        calendarDayDO.startDateStr.isBlank() || calendarDayDO.endDateStr.isBlank() -> {
            calendarDayDO.startDateStr
        }
        calendarDayDO.isPeriod -> {
            if (default) {
                "${calendarDayDO.startDateStr}\n${calendarDayDO.endDateStr}"
            } else {
                val today = todayCal.time
                val start = calendarDayDO.startDate.time
                val end = calendarDayDO.endDate.time
                if (today < start) {
                    calendarDayDO.startDateStr
                } else if (today < end) {
                    calendarDayDO.entity.getDateStr(todayCal)
                } else {
                    calendarDayDO.endDateStr
                }
            }
        }
        else -> calendarDayDO.endDateStr
    }
    return dateStr
}

/**
 * Types 1 and any unknown code share the festival label. Only 2 and 3 get their own resources.
 */
fun getTypeLabel(dayVo: DayVO, context: Context): String {
    return when (dayVo.type) {
        1 -> context.getString(R.string.module_main_day_festival)
        3 -> context.getString(R.string.module_days_solar_terms)
        2 -> context.getString(R.string.module_main_day_festival_official)
        else -> context.getString(R.string.module_main_day_festival)
    }
}
