/*
 * Formats solar and lunar date text, picks the label shown before a day count, and works out where
 * a recurring countdown entry now stands. resolveData parses the entry's target_time. If the entry
 * recurs and its target is not in the future, it walks the target forward by years, months, weeks
 * or days until it reaches a repeat count, an end date, or the first occurrence on or after today.
 * It then writes the counts, the year-month-day gaps and the display strings onto the DayVO.
 * getDifferDaysHorMinSec reads the startDate, endDate and isPeriod that resolveData writes, so
 * resolveData must run first. The two prefix functions and resolveData load the settings afresh on
 * each call.
 */
package app.calendar.events

import android.content.Context
import app.color.RecycleType
import app.festival.DateUtil
import app.festival.LunarCalendar
import app.festival.LunarYearTable
import app.repository.Repositories
import com.nlf.calendar.Lunar
import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.getRecycleEndCalendar
import com.torvinor.repository.entity.vo.DayVO
import app.util.AppUtils
import java.util.Calendar
import kotlin.math.abs
import core.utils.ext.clearTime

/**
 * Moves a Calendar back at most one solar day so that its lunar day matches targetDay. The time
 * fields are cleared first. If the lunar day from Lunar.fromDate differs from targetDay by any
 * amount, one day is subtracted, and nothing checks the result again.
 */
fun Calendar.checkLunarCalendarLastDay(targetDay: Int) {
    // Clearing the time first means Lunar.fromDate, and any later comparison, sees midnight of
    // this day.
    this.clearTime()
    //calendartarget至lastday的天数
    val compareLastday = targetDay - Lunar.fromDate(time).day
    if (compareLastday != 0) {
        add(Calendar.DAY_OF_MONTH, -1)
    }
}


/**
 * Brings back a date that spilled into the next month, to the intended day or to that month's last
 * day. Example: a 29 February target with its year set to 2023 reads as 1 March. Day 1 differs
 * from 29, so the month steps back to February, whose maximum of 28 is below 29, and the result is
 * 28 February. Unlike the lunar version, this leaves the time fields as they are.
 */
fun Calendar.checkSolarCalendarLastDay(targetDay: Int) {

    // Any difference counts as spill-over, not only a positive one. A Calendar whose day already
    // equals targetDay is left untouched.
    val compareLastday = targetDay - get(Calendar.DAY_OF_MONTH)
    if (compareLastday != 0) {
        add(Calendar.MONTH, -1)
        //计算一下上个月到底有多少天，看是否溢出
        val lastDay = getActualMaximum(Calendar.DAY_OF_MONTH)
        //比原日大就用原日，否则用最后一天
        val maxday = if (lastDay >= targetDay) {
            targetDay
        } else {
            lastDay
        }
        set(Calendar.DAY_OF_MONTH, maxday)
    }
}

/**
 * 获取日期显示文本
 */
fun DayDTO.getDateStr(targetCalendar: Calendar) =
    if (islunar) {
        // islunar selects the lunar text; otherwise the solar text is built from resource
        // patterns.
        targetCalendar.getLunarDateStr()
    } else targetCalendar.getSunDateStr()

/**
 * Compares the two calendars' instants. A period always gets the period label. A later end gets
 * the remaining-days label, or an empty string when the simplify setting is on. An earlier end
 * gets the elapsed label, and equal instants get an empty string.
 */
fun Context.getDifferDayPrefix(startDate: Calendar, endDate: Calendar, isPeriod: Boolean): String {
    // The settings are loaded on every call, so a changed simplify switch takes effect on the next
    // call.
    val dao = Repositories.instance.getSettingsDao()
    val key = dao.loadAppShare()
    // A null setting counts as off, so the remaining-days label is shown.
    val tigger = key.dayPrefixSimplify == true

    //选择天数前缀
    return when {
        isPeriod -> getString(R.string.day_prefix_period)
        // Comparison operators on Calendar go through compareTo, which orders by milliseconds. Two
        // calendars on the same day but at different hours are therefore not equal here.
        endDate > startDate -> if (!tigger) {
            getString(R.string.day_prefix_left_day)
        } else ""
        endDate < startDate -> getString(R.string.day_prefix_more_than_day)
        else -> ""
    }
}

/**
 * Makes the same choice as getDifferDayPrefix, but from the sign of a day count that has already
 * been computed. Positive takes the remaining case, negative the elapsed case, and zero gives an
 * empty string. isRemind is accepted but never read.
 */
fun Context.getDifferDayPrefixByDays(days: Long, isRemind: Boolean = false, isPeriod: Boolean = false): String {
    val dao = Repositories.instance.getSettingsDao()
    val key = dao.loadAppShare()
    val tigger = key.dayPrefixSimplify == true

    //选择天数前缀
    return when {
        // isPeriod is tested first, so a period keeps its label even when days is 0 or negative.
        isPeriod -> getString(R.string.day_prefix_period)
        days > 0 -> if (!tigger) {
            getString(R.string.day_prefix_left_day)
        } else ""
        days < 0 -> getString(R.string.day_prefix_more_than_day)
        else -> ""
    }
}

/**
 * Builds the day, hour, minute and second gap for the countdown from the DayVO's startDate,
 * endDate and isPeriod. With a reminder set, the end (and for a period also the start) takes the
 * reminder's hour and minute. The gap runs from the start for a period, otherwise from the current
 * moment.
 */
fun DayVO.getDifferDaysHorMinSec(): DayVO.DayWithDayHorMinSecVO {
    val dto = entity
    //判断是否指定时分秒提醒
    return if (dto.isremind == true) {
        val endDate = this.endDate
        // A missing reminder time falls back to 08:00. The text must be "H:M" with integer parts:
        // without a colon, index 1 throws, and non-digit parts make toInt throw.
        val remindTimestr = dto.reminder_time ?: "08:00"
        val remindHour = remindTimestr.split(":")[0].toInt()
        val remindMin = remindTimestr.split(":")[1].toInt()
        // These setters act on the Calendar read from endDate. Seconds and milliseconds keep
        // whatever values it already held.
        endDate[Calendar.HOUR_OF_DAY] = remindHour
        endDate[Calendar.MINUTE] = remindMin
        if (isPeriod) {
            val startDate = this.startDate
            startDate[Calendar.HOUR_OF_DAY] = remindHour
            startDate[Calendar.MINUTE] = remindMin
            //计算两个时间之间的差值
            DateUtil.diffDayHourMinSec(startDate.time, endDate.time)
        } else {
            // Outside a period the gap is measured from the current instant to the reminder time
            // on the end day, so it shrinks as time passes.
            DateUtil.diffDayHourMinSec(Calendar.getInstance().time, endDate.time)
        }
    } else {
        // Without a reminder, the calendars' existing time fields are used unchanged.
        DateUtil.diffDayHourMinSec(if (isPeriod) startDate.time else Calendar.getInstance().time, endDate.time)
    }
}

/**
 * 获取农历日期显示
 */
fun Calendar.getLunarDateStr(): String {
    // Starts empty, so an exception from Lunar or from formatting yields "" instead of reaching
    // the caller.
    var dateStr = ""
    try {
        val month = get(Calendar.MONTH) + 1
        val day = get(Calendar.DAY_OF_MONTH)
        // The year, month and day come from Lunar.fromDate in Chinese. The solar month gets +1
        // because Calendar.MONTH counts from 0, so 5 March appears as "(3.5)", followed by the
        // short weekday name from pattern "E".
        val info = Lunar.fromDate(time)
        val yearChar = info.yearInChinese
        val monthChar = info.monthInChinese
        val dayOfWeekStr = AppUtils.formatDate(time.time, "E")
        dateStr = "${yearChar}年${monthChar}月${info.dayInChinese}($month.$day) $dayOfWeekStr"
    } catch (e: Exception) {
    }
    return dateStr
}


/**
 * 获取农历日期显示
 */
fun Calendar.getLunarDateStrV3(): String {
    // Any exception leaves the result empty, as in getLunarDateStr.
    var dateStr = ""
    try {
        val info = Lunar.fromDate(time)
        // The year is written as its stem and branch from yearGan and yearZhi, not as digits. No
        // solar date or weekday is added.
        val letterYearChar = "${info.yearGan}${info.yearZhi}"
        val monthChar = info.monthInChinese
        dateStr = "${letterYearChar}年 ${monthChar}月${info.dayInChinese}"
    } catch (e: Exception) {
    }
    return dateStr
}

/**
 * 获取公历日期显示
 */
fun Calendar.getSunDateStr(): String {
    // Uses the application context from AppData, so no Context argument is needed; the resource
    // strings follow the current locale.
    val context = AppData.context
    // The three resource strings are placed after yyyy, MM and dd to form one pattern, and " E"
    // then adds the weekday.
    val year_date = context.getString(R.string.format_year_date)
    val month_date = context.getString(R.string.format_month_date)
    val day_date = context.getString(R.string.format_day_date)
    //自定义格式化日期
    return AppUtils.formatDate(time.time, "yyyy$year_date" + "MM$month_date" + "dd$day_date" + " E")
}

/**
 * 获取公历及农历日期显示
 */
fun Calendar.getSunWithLunarDateStr(): String {
    // Empty on any exception, like the other lunar formatters.
    var dateStr = ""
    try {
        // The solar part is fixed as yyyy/MM/dd here, unlike getSunDateStr, which uses resource
        // suffixes.
        val sunDateStr = AppUtils.formatDate(time.time, "yyyy/MM/dd")
        //获取农历日期
        val info = Lunar.fromDate(time)
        val yearNumLunarDateStr = "${info.yearGan}${info.yearZhi}"
        val monthLunarStr = info.monthInChinese
        val weekStr = AppUtils.formatDate(time.time, "E")
        // The result is the solar date, the stem-branch year, the lunar month and day, and the
        // weekday, separated by spaces.
        dateStr = "$sunDateStr $yearNumLunarDateStr" + "年$monthLunarStr" + "月${info.dayInChinese}" + " ${weekStr}"
    } catch (e: Exception) {
    }
    return dateStr
}

/**
 * If the lunar part fails, the result ends in a bare comma, because getLunarDateStr returns "".
 */
fun getSunAndLunarDateStr(calendar: Calendar) =
    calendar.getSunDateStr() + "," + calendar.getLunarDateStr()


/**
 * Fills the DayVO from its entity. The start is always the parsed target_time. For a recurring
 * entry whose target is not in the future, the end becomes the occurrence found by walking
 * forward; otherwise it is the target or the parsed end_time. Counts and gaps are then measured
 * against today's midnight, the first-day setting is applied, and the period fields are set.
 */
fun DayVO.resolveData() {

    val dto = entity
    //结束日期默认等于目标日期
    val targetDateStr = dto.target_time
    // An unparseable target_time throws here, because parseDate's result is forced non-null.
    val targetDate = AppUtils.parseDate(targetDateStr)!!
    //默认今天
    val today = Calendar.getInstance()
    today.clearTime()
    // This local Date hides the DayVO's startDate property for the rest of the function. Every
    // bare startDate below means today at midnight.
    val startDate = today.time
    //结束日期
    val dto_endDate = targetDate
    //计算时间延申值
    val duration = dto.recycle_num ?: 1
    var dateTimeStr = ""
    var differDays = 0L
    var dateWithYearMonthDay: DayVO.DayWithYearMonthDayVO? = null
    var endDateInfo = ""
    // Starts as the current moment. The branch for an unknown recycle code leaves it like that;
    // every other branch replaces it.
    var endCalendar = Calendar.getInstance()
    val startDateStr: String
    val startDateInfo: String
    //是否开启了重复延期
    if (dto.recycle != RecycleType.NONE.code && !AppUtils.isFuture(dto_endDate)) {
        //开启了循环类型
        if (dto.recycle == RecycleType.YEAR.code) {
            // In the yearly solar branch, targetCalendar and dateTime are the same object. The
            // start strings and the first counts must therefore be taken before the loops below
            // move it.
            val targetCalendar = Calendar.getInstance()
            targetCalendar.time = targetDate
            if (!dto.islunar) {
                //公历
                //显示日期
                startDateStr = dto.getDateStr(targetCalendar)
                startDateInfo = getSunAndLunarDateStr(targetCalendar)
                //计算日差
                differDays = AppUtils.getDifferDays(targetCalendar.time)
                dateWithYearMonthDay = DateUtil.diffYearMonthDay(targetCalendar.time, startDate)
                val dateTime = targetCalendar
                val currentTime = Calendar.getInstance()
                currentTime.clearTime()
                // dateYear moves in steps of duration. lastDay keeps the target's day of month so
                // that updateTime can undo the spill-over caused by setting YEAR on a 29 February.
                var dateYear = dateTime[Calendar.YEAR]
                val currentYear = currentTime[Calendar.YEAR]
                val lastDay = dateTime[Calendar.DAY_OF_MONTH]
                //更新时间
                fun updateTime() {
                    // The repair runs before the counts, so the counts use the corrected date.
                    dateTime.checkSolarCalendarLastDay(lastDay)
                    // When the first count was 0, differDays, the gap and dateTimeStr keep their
                    // target-based values.
                    if (differDays != 0L) {
                        differDays = AppUtils.getDifferDays(dateTime.time)
                        dateWithYearMonthDay = DateUtil.diffYearMonthDay(dateTime.time, startDate)
                        dateTimeStr = dto.getDateStr(dateTime)
                    }
                    endCalendar = dateTime
                    endDateInfo = getSunAndLunarDateStr(dateTime)
                }
                // Count mode: advances at most recycle_end_num cycles, and stops earlier once an
                // occurrence in the current year falls after today.
                if (dto.recycle_end_num != null && dto.recycle_end_num != 0) {
                    var recycleProcess = 0
                    val endRecycleNum = dto.recycle_end_num ?: 1
                    var tempEndNum = 1
                    // Trace: target 2020-05-10, duration 1, limit 10, today 2024-03-01. The loop
                    // steps to 2021, 2022, 2023 and 2024. In 2024 the date is after today, so it
                    // stops with recycleProcess 4 and the text "4/10".
                    while (endRecycleNum >= 1 && dateYear <= currentYear) {
                        // Keeps stepping while the year is earlier than the current year, or it is
                        // the current year and the date is not after today.
                        if ((dateYear != currentYear || !dateTime.after(currentTime))) {
                            //跳到下一个周期
                            dateYear += duration
                            dateTime[Calendar.YEAR] = dateYear
                            // The step that reaches the limit is counted and then ends the loop,
                            // so recycleProcess never goes above recycle_end_num.
                            if (tempEndNum == endRecycleNum) {
                                recycleProcess++
                                //到目的次数要终止了
                                break
                            }
                            recycleProcess++
                            tempEndNum++
                        } else {
                            break
                        }
                    }
                    // Stored on the DayVO as "completed/limit" text.
                    this.endRecycleProcess = "$recycleProcess/$endRecycleNum"
                    // Runs once, after the loop, so only the final occurrence is repaired and
                    // measured.
                    updateTime()
                } else if (!dto.recycle_end_date.isNullOrBlank()) {
                    //以结束日期为准进行循环
                    val endTargetCalendar = dto.getRecycleEndCalendar()
                    // This advances at least once. It stops at the first year reaching the end
                    // year or an occurrence not before today, and steps back one cycle if that
                    // passes the end date.
                    while (true) {
                        dateYear += duration
                        dateTime[Calendar.YEAR] = dateYear
                        //尽量小，立马要跳出了
                        if (dateYear >= AppUtils.getYear(endTargetCalendar)) {
                            // Going past the end date falls back one cycle. The earlier year is
                            // not compared with today again.
                            if (dateTime.after(endTargetCalendar)) {
                                dateTime[Calendar.YEAR] = dateYear - duration
                            }
                            break
                        }
                        // Reaching today counts: an occurrence at today's midnight is not before
                        // it, so the loop stops.
                        if (dateYear >= currentYear && !dateTime.before(currentTime)) {
                            if (dateTime.after(endTargetCalendar)) {
                                dateTime[Calendar.YEAR] = dateYear - duration
                            }
                            break
                        }
                    }
                    // Repairs and measures the occurrence the loop settled on.
                    updateTime()
                } else {
                    //年数之差
                    val compare = currentYear - dateYear
                    // compare is the number of years since the target. delta1 rounds the current
                    // year up to the next year that is a whole number of cycles after the target.
                    // Example: target 2019, current 2024, duration 2. compare is 5, 5 % 2 is 1,
                    // and (2 - 1) % 2 is 1, so the year becomes 2025.
                    val delta1 = if (compare / duration >= 0) {
                        (duration - compare % duration) % duration
                    } else {
                        duration - compare
                    }
                    dateTime[Calendar.YEAR] = currentYear + delta1
                    //已经过去的话跳到下一个周期
                    if (AppUtils.isPast(dateTime.time)) {
                        // Example with duration 1: target 2020-01-05, today 2024-03-01. compare is
                        // 4 and delta1 is 0; 2024-01-05 is already past, so the result is
                        // 2025-01-05.
                        dateTime[Calendar.YEAR] = currentYear + delta1 + duration
                    }
                    // The day is repaired only after the year is final.
                    updateTime()
                }
            } else {
                //农历
                //显示日期
                startDateStr = dto.getDateStr(targetCalendar)
                // As in the solar branch, the start strings are taken from the target before
                // dateTime is reassigned.
                startDateInfo = getSunAndLunarDateStr(targetCalendar)
                //计算日差
                differDays = AppUtils.getDifferDays(targetCalendar.time)
                dateWithYearMonthDay = DateUtil.diffYearMonthDay(targetCalendar.time, startDate)
                //需要延期的开始年,月,日
                var dateTime = targetCalendar
                // LunarYearTable.Solar takes a month counted from 1, hence the +1 on
                // Calendar.MONTH. Both the target and today are converted.
                val targetYear = dateTime.get(Calendar.YEAR)
                val targetMonth = dateTime.get(Calendar.MONTH) + 1
                val targetDay = dateTime.get(Calendar.DAY_OF_MONTH)
                val date = LunarYearTable.Solar(targetYear, targetMonth, targetDay)
                //目标日期的农历信息
                val dateInfo = LunarYearTable.solarToLunar(date)
                val nowCal = Calendar.getInstance()
                nowCal.clearTime()
                //当前的年,月,日
                val currentYear = nowCal.get(Calendar.YEAR)
                val currentMonth = nowCal.get(Calendar.MONTH) + 1
                val currentDay = nowCal.get(Calendar.DAY_OF_MONTH)
                //当前日期的农历信息
                val currentDate = LunarYearTable.Solar(currentYear, currentMonth, currentDay)
                val currentDateInfo = LunarYearTable.solarToLunar(currentDate)
                //默认从当前农历年开始
                var dateYear = currentDateInfo.lunarYear
                // The target's lunar month and day stay fixed; only dateYear changes in the lunar
                // yearly search.
                val dateMonth = dateInfo.lunarMonth
                //目标的日
                val lastDay = dateInfo.lunarDay

                // Plays the same role as the solar updateTime, but repairs the day with
                // checkLunarCalendarLastDay against the target's lunar day.
                fun updateLunarTime() {
                    // checkLunarCalendarLastDay moves back at most one day, so it can only undo a
                    // one-day overshoot.
                    dateTime.checkLunarCalendarLastDay(lastDay)
                    if (differDays != 0L) {
                        differDays = AppUtils.getDifferDays(dateTime.time)
                        dateWithYearMonthDay = DateUtil.diffYearMonthDay(dateTime.time, startDate)
                        dateTimeStr = dto.getDateStr(dateTime)
                    }
                    endCalendar = dateTime
                    endDateInfo = getSunAndLunarDateStr(dateTime)
                }

                // Turns the target's lunar month and day in dateYear into a solar Calendar,
                // assigns it to dateTime, and returns it. In a year whose leap month equals the
                // target month, the ordinary month is used first. If that date is already past,
                // the leap copy of the month is used instead.
                fun getLunarCalendar(): Calendar {
                    //农历闰月附加
                    var addition = false
                    //判断此年的闰月是不是目标月
                    if ((LunarYearTable.lunarInfo[dateYear - 1900] and 0xf00000) shr 20 == dateInfo.lunarMonth) {
                        // lunarInfo is indexed from 1900, so dateYear has to fall within the years
                        // the table covers.
                        addition = true
                    }
                    //获取阳历日期
                    dateTime = LunarCalendar.lunarToSolar(dateYear, dateMonth, lastDay, false)
                    if (addition) {
                        if (AppUtils.isPast(dateTime.time)) {
                            //存在闰月，当前不是闰月了，自动跳到闰月去
                            dateTime = LunarCalendar.lunarToSolar(dateYear, dateMonth, lastDay, true)
                        }
                    }
                    return dateTime
                }
                if (dto.recycle_end_num != null && dto.recycle_end_num != 0) {
                    var recycleProcess = 0
                    // Count mode starts from the target's own lunar year, not from the current
                    // lunar year set above.
                    dateYear = dateInfo.lunarYear
                    val endRecycleNum = dto.recycle_end_num ?: 1
                    var tempEndNum = 1
                    while (endRecycleNum >= 1 && dateYear <= currentDateInfo.lunarYear) {
                        // Uses the same stepping rule as the solar count loop, with lunar years
                        // and today's midnight.
                        if ((dateYear != currentDateInfo.lunarYear || !dateTime.after(nowCal))) {
                            //跳到下一个周期
                            dateYear += duration
                            // Each step builds a new Calendar through getLunarCalendar. The step
                            // is counted before the limit check, which gives the same totals as
                            // the solar loop.
                            dateTime = getLunarCalendar()
                            recycleProcess++
                            if (tempEndNum == endRecycleNum) {
                                //到目的次数要终止了
                                break
                            }
                            tempEndNum++
                        } else {
                            break
                        }
                    }
                    // "completed/limit" text, as in the solar branch.
                    this.endRecycleProcess = "$recycleProcess/$endRecycleNum"
                    updateLunarTime()
                } else if (!dto.recycle_end_date.isNullOrBlank()) {
                    //以结束日期为准进行循环
                    dateYear = dateInfo.lunarYear
                    //确定结束日期的calendar
                    val endTargetCalendar = dto.getRecycleEndCalendar()
                    // Always advances at least one cycle from the target's lunar year. It stops at
                    // the first year that reaches the end date's year, or at the first occurrence
                    // that is not before today.
                    while (true) {
                        dateYear += duration
                        dateTime = getLunarCalendar()
                        //尽量小，立马要跳出了
                        if (dateYear >= AppUtils.getYear(endTargetCalendar)) {
                            // Past the end date, dateYear goes back one cycle and the date is
                            // rebuilt for that year.
                            if (dateTime.time.compareTo(endTargetCalendar.time) > 0) {
                                dateYear -= duration
                                dateTime = getLunarCalendar()
                            }
                            break
                        }
                        if (dateYear >= currentDateInfo.lunarYear && !dateTime.before(nowCal)) {
                            if (dateTime.time.compareTo(endTargetCalendar.time) > 0) {
                                dateYear -= duration
                                dateTime = getLunarCalendar()
                            }
                            break
                        }
                    }
                    updateLunarTime()
                } else {
                    //年数之差
                    val delta = dateYear - dateInfo.lunarYear
                    // delta is the number of lunar years since the target, because dateYear still
                    // holds the current lunar year. delta1 rounds up to the next year on the
                    // cycle. Example: target lunar year 2020, current 2023, duration 3. delta is 3
                    // and (3 - 0) % 3 is 0, so 2023 is tried first.
                    val delta1 = if (delta / duration >= 0) {
                        (duration - delta % duration) % duration
                    } else {
                        duration - (dateYear - dateInfo.lunarYear)
                    }
                    dateYear += delta1
                    dateTime = getLunarCalendar()
                    // If that occurrence is already past, one more cycle is added and converted
                    // directly. Here the leap flag is set whenever the new year's leap month
                    // equals the target month, without first trying the ordinary month as
                    // getLunarCalendar does.
                    if (AppUtils.isPast(dateTime.time)) {
                        dateYear += duration
                        var addition = false
                        //判断此年的闰月是不是目标月
                        if (LunarYearTable.getLeapMonth(dateYear) == dateInfo.lunarMonth) {
                            addition = true
                        }
                        dateTime = LunarCalendar.lunarToSolar(dateYear, dateMonth, lastDay, addition)
                    }
                    updateLunarTime()
                }
            }
        } else if (dto.recycle == RecycleType.MONTH.code) {
            // Each monthly branch gets a fresh Calendar, so moving it does not change targetDate.
            var dateTime = Calendar.getInstance()
            dateTime.time = targetDate

            val nowCal = Calendar.getInstance()
            nowCal.clearTime()
            //当前的年
            val currentYear = nowCal.get(Calendar.YEAR)
            if (!dto.islunar) {
                //公历
                //显示日期
                startDateStr = dto.getDateStr(dateTime)
                startDateInfo = getSunAndLunarDateStr(dateTime)
                //计算日差
                differDays = AppUtils.getDifferDays(dateTime.time)
                dateWithYearMonthDay = DateUtil.diffYearMonthDay(dateTime.time, startDate)
                //需要延期的开始年,日
                val dateYear = dateTime[Calendar.YEAR]
                // lastDay is the target's day of month. checkLastDay puts it back after
                // Calendar.add has shortened it in a shorter month.
                val lastDay = dateTime[Calendar.DAY_OF_MONTH]

                // Example: target 31 January. Adding one month gives 28 February, because add
                // clamps the day; 28 < 31, so the day stays 28. The next add gives 28 March, and
                // March's maximum of 31 lets the day return to 31.
                fun checkLastDay(dateTime: Calendar) {
                    val lastDayOfTempMonth = dateTime.getActualMaximum(Calendar.DAY_OF_MONTH)
                    val fixDay = if (lastDayOfTempMonth < lastDay) {
                        lastDayOfTempMonth
                    } else {
                        lastDay
                    }
                    dateTime.set(Calendar.DAY_OF_MONTH, fixDay)
                }
                //更新时间
                fun updateTime() {
                    // As in the yearly branch, the counts are refreshed only when the target was
                    // not today.
                    if (differDays != 0L) {
                        differDays = AppUtils.getDifferDays(dateTime.time)
                        dateWithYearMonthDay = DateUtil.diffYearMonthDay(dateTime.time, startDate)
                        dateTimeStr = dto.getDateStr(dateTime)
                    }
                    endCalendar = dateTime
                    endDateInfo = getSunAndLunarDateStr(dateTime)
                }
                if (dto.recycle_end_num != null && dto.recycle_end_num != 0) {
                    var recycleProcess = 0
                    val endRecycleNum = dto.recycle_end_num ?: 1
                    var tempEndNum = 1
                    // Loops while dateTime is neither equal to nor after today's midnight, capped
                    // by the limit.
                    while (endRecycleNum >= 1 && dateTime != nowCal && !dateTime.after(nowCal)) {
                        dateTime.add(Calendar.MONTH, duration)
                        // The day is clamped after every step, so each following month starts
                        // again from the target's day.
                        checkLastDay(dateTime)
                        if (tempEndNum == endRecycleNum) {
                            //到目的次数要终止了
                            recycleProcess++
                            break
                        }
                        recycleProcess++
                        tempEndNum++
                    }
                    this.endRecycleProcess = "$recycleProcess/$endRecycleNum"
                    updateTime()
                } else if (!dto.recycle_end_date.isNullOrBlank()) {
                    //以结束日期为准进行循环
                    //确定结束日期的calendar
                    val endTargetCalendar = dto.getRecycleEndCalendar()
                    // Steps only while the date is before both the end date and today. Going past
                    // the end date steps back one cycle and stops.
                    while (dateTime.before(endTargetCalendar) && dateTime.before(nowCal)) {
                        dateTime.add(Calendar.MONTH, duration)
                        if (dateTime.after(endTargetCalendar)) {
                            dateTime.add(Calendar.MONTH, -duration)
                            break
                        }
                    }
                    // Clamping runs once, after the loop. Inside the loop, a day shortened by add
                    // (31 to 28 in February) stays shortened until this call restores the target
                    // day where the month allows it.
                    checkLastDay(dateTime)
                    updateTime()
                } else {
                    //年数之差
                    val delta1 = if (currentYear == dateYear) {
                        // In the same year there is no jump; the loop walks from the target
                        // itself.
                        0
                    } else {
                        // Counts the whole years between the target year and the year before the
                        // current one. Holding one year back lands the jump in the previous year
                        // or earlier, and the loop below finishes the walk.
                        val sub = (currentYear - 1 - dateYear)
                        //寻找中间有多少个年跨度, 这里回滚一个年
                        sub
                    }
                    // Integer division rounds the jump down to a whole number of cycles. Example:
                    // target 2020-03-15, current year 2024, duration 5. delta1 is 3, and 36 / 5 *
                    // 5 is 35 months, which lands on 2023-02-15.
                    dateTime.add(Calendar.MONTH, delta1 * 12 / duration * duration)
                    // Steps until the occurrence is today or later, clamping the day after each
                    // month.
                    while (dateTime.before(nowCal)) {
                        dateTime.add(Calendar.MONTH, duration)
                        checkLastDay(dateTime)
                    }
                    updateTime()
                }
            } else {
                //农历
                //显示日期
                startDateStr = dto.getDateStr(dateTime)
                startDateInfo = getSunAndLunarDateStr(dateTime)
                //计算日差
                differDays = AppUtils.getDifferDays(dateTime.time)
                dateWithYearMonthDay = DateUtil.diffYearMonthDay(dateTime.time, startDate)
                //获取要循环的日期
                val dateInfo = Lunar.fromDate(dateTime.time)
                // The target's lunar day, which each month's occurrence aims for.
                val lastDayOfTempMonth = dateInfo.day
                //目标月是否为闰月
                val hasAdd = dateInfo.month < 0
                //获取此关键月的真实值
                var dateYear = dateInfo.year
                // The code treats a negative month as a leap month (hasAdd above), so abs gives
                // the plain month number.
                var dateMonth = abs(dateInfo.month)
                // Re-read whenever dateYear changes, so it always refers to dateYear's year in
                // lunarInfo.
                var leapMonth = (LunarYearTable.lunarInfo[dateYear - 1900] and 0xf00000) shr 20
                //连续停留在闰月上的次数
                var hitLeapMonthNum = 0
                // Turns dateYear, dateMonth and the target's lunar day, clamped to getMonthDays,
                // into a solar date stored in dateTime. Example: target day 30 in a month of 29
                // days uses day 29.
                fun getLunarCalendar(leap: Boolean) {
                    val daysOfMonth = LunarYearTable.getMonthDays(
                        dateYear,
                        dateMonth
                    )
                    val fixDay = if (daysOfMonth >= lastDayOfTempMonth) {
                        lastDayOfTempMonth
                    } else {
                        daysOfMonth
                    }
                    // The leap flag selects the leap copy of dateMonth in the conversion.
                    dateTime = LunarCalendar.lunarToSolar(dateYear, dateMonth, fixDay, leap)
                }
                //更新时间
                fun updateLunarTime() {
                    if (differDays != 0L) {
                        differDays = AppUtils.getDifferDays(dateTime.time)
                        dateWithYearMonthDay = DateUtil.diffYearMonthDay(dateTime.time, startDate)
                        dateTimeStr = dto.getDateStr(dateTime)
                    }
                    endCalendar = dateTime
                    endDateInfo = getSunAndLunarDateStr(dateTime)
                }
                if (dto.recycle_end_num != null && dto.recycle_end_num != 0) {
                    val endRecycleNum = dto.recycle_end_num ?: 1
                    var recycleProcess = 0
                    // Count mode runs one cycle per outer pass, until the occurrence is today or
                    // later or recycleProcess reaches the limit. Here dateTime starts as the
                    // target date without any conversion.
                    while (dateTime.before(nowCal)) {
                        // loopTimes is the number of months left in dateYear after dateMonth,
                        // including a later leap month, as computed by getLoopTargetMonth.
                        var loopTimes = getLoopTargetMonth(dateMonth, leapMonth)
                        var moveTimes: Int
                        // The cross-year path is taken when the step passes the months
                        // left in this year, or when no
                        // months are left. Jumping to month 1 of the next year uses up loopTimes +
                        // 1 months. Example: month 11, no leap month, duration 3: loopTimes is 1,
                        // the jump uses 2, and one step remains, ending at month 2.
                        if (duration > loopTimes || loopTimes == 0) {
                            //跨年，从下一年一月开始
                            dateYear++
                            dateMonth = 1
                            leapMonth = (LunarYearTable.lunarInfo[dateYear - 1900] and 0xf00000) shr 20
                            loopTimes++
                            moveTimes = duration - loopTimes
                            // A cycle that the jump alone completes is counted here, because the
                            // inner loop will not run.
                            if (moveTimes == 0) {
                                recycleProcess++
                            }
                        } else {
                            moveTimes = duration
                        }
                        // Each pass moves one month, except on the leap month number. There the
                        // counter advances instead of the month, for up to two passes; everywhere
                        // else the month advances and the counter resets. Example with leap month
                        // 6, starting at month 6 with counter 0: after pass 1 the counter is 1 and
                        // the month still 6, after pass 2 the counter is 2, and pass 3 moves to
                        // month 7 with counter 0.
                        while (moveTimes > 0) {
                            // Re-read on every pass, because the cross-year jump may have changed
                            // dateYear.
                            leapMonth = (LunarYearTable.lunarInfo[dateYear - 1900] and 0xf00000) shr 20
                            // When the target is itself a leap month (hasAdd), reaching the leap
                            // month number moves on to the next month and sets the counter to 1.
                            if (leapMonth == dateMonth && hitLeapMonthNum < 2) {
                                //此为闰月
                                if (hitLeapMonthNum == 2 || hasAdd) {
                                    //跳过这个闰月
                                    dateMonth++
                                    hitLeapMonthNum = 0
                                }
                                hitLeapMonthNum++
                            } else {
                                //不为闰月
                                dateMonth++
                                hitLeapMonthNum = 0
                            }
                            // A cycle is counted when its last move is made.
                            moveTimes--
                            if (moveTimes == 0) {
                                recycleProcess++
                            }
                        }
                        // The leap copy is chosen only when the walk has spent two passes on the
                        // leap month number and is still on it.
                        if (hitLeapMonthNum == 2 && leapMonth == dateMonth) {
                            getLunarCalendar(true)
                        } else {
                            getLunarCalendar(false)
                        }
                        if (recycleProcess == endRecycleNum) {
                            //到目的次数要终止了
                            break
                        }
                    }
                    // "completed/limit" text, as in the other count modes.
                    this.endRecycleProcess = "$recycleProcess/$endRecycleNum"
                    updateLunarTime()
                } else if (!dto.recycle_end_date.isNullOrBlank()) {
                    //以结束日期为准进行循环
                    //确定结束日期的calendar
                    val endTargetCalendar = dto.getRecycleEndCalendar()
                    // Rebuilds the target through getLunarCalendar, which clamps its day and keeps
                    // its leap state.
                    getLunarCalendar(hasAdd)
                    // The label lets the end-date check inside the month loop also stop this outer
                    // loop.
                    loop@ while (dateTime.before(nowCal)) {
                        // Each conversion below assigns a new value to dateTime, so prevTime keeps
                        // the occurrence from the start of this cycle, ready for stepping back.
                        val prevTime = dateTime
                        leapMonth = (LunarYearTable.lunarInfo[dateYear - 1900] and 0xf00000) shr 20
                        var loopTimes = getLoopTargetMonth(dateMonth, leapMonth)
                        var moveTimes: Int
                        // Uses the same cross-year rule as the count mode, but counts no progress.
                        if (duration > loopTimes || loopTimes == 0) {
                            //跨年，从下一年一月开始
                            dateYear++
                            dateMonth = 1
                            leapMonth = (LunarYearTable.lunarInfo[dateYear - 1900] and 0xf00000) shr 20
                            loopTimes++
                            moveTimes = duration - loopTimes
                        } else {
                            moveTimes = duration
                        }
                        // Unlike the count mode, leapMonth is not re-read on each move. A date is
                        // built after every single month move, so each month along the way is
                        // checked against the end date.
                        while (moveTimes > 0) {
                            if (leapMonth == dateMonth && hitLeapMonthNum < 2) {
                                //此为闰月
                                if (hitLeapMonthNum == 2 || hasAdd) {
                                    //跳过这个闰月
                                    dateMonth++
                                    hitLeapMonthNum = 0
                                }
                                hitLeapMonthNum++
                            } else {
                                //不为闰月
                                dateMonth++
                                hitLeapMonthNum = 0
                            }
                            moveTimes--
                            if (hitLeapMonthNum == 2 && leapMonth == dateMonth) {
                                getLunarCalendar(true)
                                // On passing the end date, the walk returns to the previous
                                // occurrence and stops both loops through the label.
                                if (dateTime.time.after(endTargetCalendar.time)) {
                                    dateTime = prevTime
                                    break@loop
                                }
                                // continue only skips the non-leap conversion for this move.
                                continue
                            }
                            getLunarCalendar(false)
                            if (dateTime.time.after(endTargetCalendar.time)) {
                                dateTime = prevTime
                                break@loop
                            }
                        }
                    }
                    // prevTime or the last date built becomes the occurrence shown.
                    updateLunarTime()
                } else {
                    // Open-ended mode: cycles repeat until the occurrence is today or later, and a
                    // date is built once per cycle.
                    getLunarCalendar(hasAdd)
                    while (dateTime.before(nowCal)) {
                        leapMonth = (LunarYearTable.lunarInfo[dateYear - 1900] and 0xf00000) shr 20
                        var loopTimes = getLoopTargetMonth(dateMonth, leapMonth)
                        var moveTimes: Int
                        if (duration > loopTimes || loopTimes == 0) {
                            //跨年，从下一年一月开始
                            dateYear++
                            dateMonth = 1
                            leapMonth = (LunarYearTable.lunarInfo[dateYear - 1900] and 0xf00000) shr 20
                            loopTimes++
                            moveTimes = duration - loopTimes
                        } else {
                            moveTimes = duration
                        }
                        while (moveTimes > 0) {
                            if (leapMonth == dateMonth && hitLeapMonthNum < 2) {
                                //此为闰月
                                if (hitLeapMonthNum == 2 || hasAdd) {
                                    //跳过这个闰月
                                    dateMonth++
                                    hitLeapMonthNum = 0
                                }
                                hitLeapMonthNum++
                            } else {
                                //不为闰月
                                dateMonth++
                                hitLeapMonthNum = 0
                            }
                            moveTimes--
                        }
                        if (hitLeapMonthNum == 2 && leapMonth == dateMonth) {
                            getLunarCalendar(true)
                        } else {
                            getLunarCalendar(false)
                        }
                    }
                    updateLunarTime()
                }
            }
        } else if (dto.recycle == RecycleType.WEEK.code) {
            // Weekly: each cycle adds duration * 7 days. The three modes match the monthly solar
            // ones, without any day clamping.
            val dateTime = Calendar.getInstance()
            dateTime.time = targetDate
            //显示日期
            startDateStr = dto.getDateStr(dateTime)
            startDateInfo = getSunAndLunarDateStr(dateTime)
            //计算日差
            differDays = AppUtils.getDifferDays(dateTime.time)
            dateWithYearMonthDay = DateUtil.diffYearMonthDay(dateTime.time, startDate)
            val nowCal = Calendar.getInstance()
            nowCal.clearTime()
            if (dto.recycle_end_num != null && dto.recycle_end_num != 0) {
                var recycleProcess = 0
                val endRecycleNum = dto.recycle_end_num ?: 1
                var tempEndNum = 1
                // Example: target 2024-01-01 at midnight, duration 2, limit 3, today 2024-01-20.
                // The loop steps to 15 January (1), then 29 January (2). 29 January is after
                // today, so the result is "2/3".
                while (endRecycleNum >= 1 && dateTime != nowCal && !dateTime.after(nowCal)) {
                    dateTime.add(Calendar.DAY_OF_MONTH, (duration * 7))
                    if (tempEndNum == endRecycleNum) {
                        //到目的次数要终止了
                        recycleProcess++
                        break
                    }
                    recycleProcess++
                    tempEndNum++
                }
                this.endRecycleProcess = "$recycleProcess/$endRecycleNum"
                // As elsewhere, the counts are refreshed only when the target was not today.
                if (differDays != 0L) {
                    differDays = AppUtils.getDifferDays(dateTime.time)
                    dateWithYearMonthDay = DateUtil.diffYearMonthDay(dateTime.time, startDate)
                    dateTimeStr = dto.getDateStr(dateTime)
                }
                endCalendar = dateTime
                endDateInfo = getSunAndLunarDateStr(dateTime)
            } else if (!dto.recycle_end_date.isNullOrBlank()) {
                //以结束日期为准进行循环
                //确定结束日期的calendar
                val endTargetCalendar = dto.getRecycleEndCalendar()
                // Follows the same step-back rule as the monthly end-date loop.
                while (dateTime.before(endTargetCalendar) && dateTime.before(nowCal)) {
                    dateTime.add(Calendar.DAY_OF_MONTH, (duration * 7))
                    if (dateTime.after(endTargetCalendar)) {
                        dateTime.add(Calendar.DAY_OF_MONTH, -(duration * 7))
                        break
                    }
                }
                if (differDays != 0L) {
                    differDays = AppUtils.getDifferDays(dateTime.time)
                    dateWithYearMonthDay = DateUtil.diffYearMonthDay(dateTime.time, startDate)
                    dateTimeStr = dto.getDateStr(dateTime)
                }
                endCalendar = dateTime
                endDateInfo = getSunAndLunarDateStr(dateTime)
            } else {
                // Reaches the first occurrence on or after today's midnight.
                while (dateTime.before(nowCal)) {
                    dateTime.add(Calendar.DAY_OF_MONTH, (duration * 7))
                }
                if (differDays != 0L) {
                    differDays = AppUtils.getDifferDays(dateTime.time)
                    dateWithYearMonthDay = DateUtil.diffYearMonthDay(dateTime.time, startDate)
                    dateTimeStr = dto.getDateStr(dateTime)
                }
                endCalendar = dateTime
                endDateInfo = getSunAndLunarDateStr(dateTime)
            }
        } else if (dto.recycle == RecycleType.DAY.code) {
            // Daily: the same three modes, with steps of duration days.
            val dateTime = Calendar.getInstance()
            dateTime.time = targetDate
            //显示日期
            startDateStr = dto.getDateStr(dateTime)
            startDateInfo = getSunAndLunarDateStr(dateTime)
            //计算日差
            differDays = AppUtils.getDifferDays(dateTime.time)
            dateWithYearMonthDay = DateUtil.diffYearMonthDay(dateTime.time, startDate)
            val nowCal = Calendar.getInstance()
            nowCal.clearTime()
            if (dto.recycle_end_num != null && dto.recycle_end_num != 0) {
                var recycleProcess = 0
                val endRecycleNum = dto.recycle_end_num ?: 1
                var tempEndNum = 1
                // Example: target 1 January, duration 1, limit 5, today 10 January. Five steps
                // reach 6 January, and the limit stops the loop with "5/5".
                while (endRecycleNum >= 1 && dateTime != nowCal && !dateTime.after(nowCal)) {
                    dateTime.add(Calendar.DAY_OF_MONTH, (duration * 1))
                    if (tempEndNum == endRecycleNum) {
                        //到目的次数要终止了
                        recycleProcess++
                        break
                    }
                    recycleProcess++
                    tempEndNum++
                }
                this.endRecycleProcess = "$recycleProcess/$endRecycleNum"
                if (differDays != 0L) {
                    differDays = AppUtils.getDifferDays(dateTime.time)
                    dateWithYearMonthDay = DateUtil.diffYearMonthDay(dateTime.time, startDate)
                    dateTimeStr = dto.getDateStr(dateTime)
                }
                endCalendar = dateTime
                endDateInfo = getSunAndLunarDateStr(dateTime)
            } else if (!dto.recycle_end_date.isNullOrBlank()) {
                //以结束日期为准进行循环
                //确定结束日期的calendar
                val endTargetCalendar = dto.getRecycleEndCalendar()
                while (dateTime.before(endTargetCalendar) && dateTime.before(nowCal)) {
                    dateTime.add(Calendar.DAY_OF_MONTH, (duration * 1))
                    if (dateTime.after(endTargetCalendar)) {
                        dateTime.add(Calendar.DAY_OF_MONTH, -(duration * 1))
                        break
                    }
                }
                if (differDays != 0L) {
                    differDays = AppUtils.getDifferDays(dateTime.time)
                    dateWithYearMonthDay = DateUtil.diffYearMonthDay(dateTime.time, startDate)
                    dateTimeStr = dto.getDateStr(dateTime)
                }
                endCalendar = dateTime
                endDateInfo = getSunAndLunarDateStr(dateTime)
            } else {
                // With duration 1 this ends exactly at today's midnight when the target had no
                // time of day.
                while (dateTime.before(nowCal)) {
                    dateTime.add(Calendar.DAY_OF_MONTH, (duration * 1))
                }
                if (differDays != 0L) {
                    differDays = AppUtils.getDifferDays(dateTime.time)
                    dateWithYearMonthDay = DateUtil.diffYearMonthDay(dateTime.time, startDate)
                    dateTimeStr = dto.getDateStr(dateTime)
                }
                endCalendar = dateTime
                endDateInfo = getSunAndLunarDateStr(dateTime)
            }
        } else {
            // An unknown recycle code gets empty start texts. The counts stay 0, the gap stays
            // null and the end stays at the current moment.
            startDateInfo = ""
            startDateStr = ""
        }
    } else {
        //没有开启延期
        val dateTime = Calendar.getInstance()
        // Covers entries that do not recur and targets in the future. Start and end both come from
        // the target unless end_time is set.
        dateTime.time = targetDate
        //显示日期
        startDateStr = dto.getDateStr(dateTime)
        startDateInfo = getSunAndLunarDateStr(dateTime)
        //计算日差
        differDays = AppUtils.getDifferDays(targetDate)
        dateWithYearMonthDay = DateUtil.diffYearMonthDay(targetDate, startDate)
        // Without end_time, dateTimeStr and endDateInfo stay empty.
        if (dto.end_time.isNullOrBlank()) {
            //并不开启循环所以这里的endtime就是目标时间，用dateTime就行
            endCalendar = dateTime
        } else {
            //如果有结束时间，结束时间重新赋值
            val endTime = dto.end_time?.let { AppUtils.parseDate(it) }
            // An unparseable end_time throws here.
            endCalendar.time = endTime!!
            dateTimeStr = dto.getDateStr(endCalendar)
            endDateInfo = getSunAndLunarDateStr(endCalendar)
        }

    }
    //正数天数开头算真实天数开关开启的话，过去的天数再减1天
    val firstDaySetting = Repositories.instance.getSettingsDao().loadAppShare().positiveNumDayCountFirstDay
    // A null setting counts as off.
    val validFirstDay = firstDaySetting == true
    //第一天日子计算逻辑，从第二天开始算
    val totalDays = AppUtils.getDifferDays(targetDate)
    // totalDifferDays is always measured from the original target and ignores any recurrence. With
    // the setting on, a negative count grows by one (-3 becomes -4); 0 and positive counts are
    // unchanged.
    this.totalDifferDays = if (totalDays < 0 && validFirstDay) {
        totalDays - 1
    } else {
        totalDays
    }
    this.totalDifferYearMonthDay = DateUtil.diffYearMonthDay(targetDate, startDate)
    //第一天日子计算逻辑，从第二天开始算
    if (differDays < 0 && validFirstDay) {
        // Applies the same first-day adjustment to the count based on the occurrence.
        differDays += -1
    }
        // These assignments write the fields that getDifferDaysHorMinSec later reads.
        this.differDays = differDays
        this.differYearMonthDay = dateWithYearMonthDay
        val calendar = Calendar.getInstance()
        calendar.time = targetDate
        // A new Calendar is made from targetDate, because the calendars used above may have been
        // moved to a later occurrence.
        this.startDate = calendar
        this.startDateStr = startDateStr
        this.endDateStr = dateTimeStr
        this.endDate = endCalendar
        this.solarLunarStartDate = startDateInfo
        this.solarLunarEndDate = endDateInfo


    // Any entry with end_time is a period. This is set after differDays so that the override below
    // can replace the count.
    this.isPeriod = !dto.end_time.isNullOrBlank()
    //如果是分割日记，到了分割日记当天，还是0；
    if (this.isPeriod) {
        // startDate here is today's midnight, the local Date. It is compared with the stored start
        // and end instants, both ends included.
        if (startDate >= this.startDate.time && startDate <= this.endDate.time) {
            this.differDays = 0
        }
    }
    // One less than AppUtils.daysBetween of the target and endCalendar. For an entry that is not a
    // period, endCalendar is the target or an occurrence.
    this.periodDifferDays = AppUtils.daysBetween(targetDate, endCalendar.time) - 1
    // Measured from the original target, not from today.
    this.periodDifferYearMonthDay = DateUtil.diffYearMonthDay(targetDate, endCalendar.time)
}

//本年内还能向后跳的月数，闰月在当前月之后时多算一个月
fun getLoopTargetMonth(month: Int, leapMonth: Int): Int {
    // Examples: month 11 with no leap month gives 1; month 5 with leap month 6 gives 8; month 7
    // with leap month 6 gives 5.
    return if (leapMonth == 0) {
        12 - month
    } else {
        if (month > leapMonth) {
            12 - month
        } else {
            13 - month
        }
    }
}
