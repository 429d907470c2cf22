/*
 * Writes a day record's reminders into the device calendar as separate events, with one
 * AppUtils.addCalendarEvent call per occurrence. createCalendarEvents skips records that are
 * deleted, archived or have isremind set to false. Otherwise it expands the recurrence chosen by
 * recycle into concrete dates: a single date, solar or lunar yearly and monthly repeats, or weekly
 * and daily repeats. Each expansion stops at whichever limit its branch applies: recycle_end_num,
 * the recycle end date, a fixed year horizon, or a default of 60 events. After that, each
 * non-blank comma-separated offset in reminder_special adds one more event, counted in days from
 * the target date.
 */
package app.calendar.events

import app.calendar.LocaleUtils
import app.color.RecycleType
import app.festival.LunarCalendar
import app.festival.LunarYearTable
import com.nlf.calendar.Lunar
import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.getRecycleEndCalendar
import com.torvinor.repository.entity.dto.getTargetCalendar
import com.torvinor.repository.entity.dto.isHaveEndRecycleDate
import com.torvinor.repository.entity.dto.isHaveEndRecycleNum
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import app.util.AppUtils
import java.util.Calendar
import kotlin.math.abs
import core.utils.ext.clearTime
import common.util.ext.toOrdinalString

/**
 * When checkIsActive is true, each loop step calls ensureActive, so cancelling the calling
 * coroutine throws CancellationException partway through the expansion. Events already added
 * before that point are not removed here.
 */
suspend fun DayDTO.createCalendarEvents(checkIsActive: Boolean): Unit = coroutineScope {
    val dto = this@createCalendarEvents
    // isremind is compared with false, so a null value still creates events; only an explicit
    // false skips the record.
    if (dto.isremind == false || dto.isdelete || dto.isarchived) return@coroutineScope
    var calendarEventTarget = dto.getTargetCalendar()
    val calendarNow = Calendar.getInstance()
    // Today at midnight is the reference for moving repeats up to the current period and for the
    // year horizons below.
    calendarNow.clearTime()
    val nowDateUtil = Lunar.fromDate(calendarNow.time)
    // The step between occurrences, counted in years, months, weeks or days depending on recycle.
    // Null means every single period.
    val needRecycleNum = dto.recycle_num ?: 1
    when (dto.recycle) {
        RecycleType.NONE.code -> {
            if (checkIsActive) ensureActive()
            // A single event at the target date, with no end checks.
            AppUtils.addCalendarEvent(dto, calendarEventTarget)
        }
        RecycleType.YEAR.code -> {
            if (!dto.islunar) {
                // The original day of month is saved before the year changes and passed to
                // checkSolarCalendarLastDay after every later year change.
                val dayOfMonth = calendarEventTarget.get(Calendar.DAY_OF_MONTH)
                val nowYear = calendarNow.get(Calendar.YEAR)
                // Starts in the first year of the cycle from the current one, even if that date has
                // already passed this year. Later years advance by needRecycleNum.
                calendarEventTarget.set(Calendar.YEAR, nowYear + (calendarEventTarget.get(Calendar.YEAR) - nowYear).mod(needRecycleNum))
                // The default of 60 occurrences spans 60 × needRecycleNum years, because this
                // branch has no year horizon. A null recycle_end_num also falls back to 60.
                var totalAdd = 60
                if (dto.isHaveEndRecycleNum()) {
                    totalAdd = dto.recycle_end_num ?: 60
                }
                var year = calendarEventTarget.get(Calendar.YEAR)
                while (totalAdd > 0) {
                    if (checkIsActive) ensureActive()
                    if (dto.isHaveEndRecycleDate()) {
                        // The end date is checked before each add, so the first occurrence past it
                        // ends the loop. An occurrence on the end date itself is still added,
                        // because after() is strict.
                        if (calendarEventTarget.after(dto.getRecycleEndCalendar())) {
                            break
                        }
                        AppUtils.addCalendarEvent(dto, calendarEventTarget)
                        totalAdd--
                    } else {
                        AppUtils.addCalendarEvent(dto, calendarEventTarget)
                        totalAdd--
                    }
                    year += needRecycleNum
                    calendarEventTarget.set(Calendar.YEAR, year)
                    calendarEventTarget.checkSolarCalendarLastDay(dayOfMonth)
                }
            } else {
                //需要考虑闰月的情况
                val orignalDataUtil = Lunar.fromDate(calendarEventTarget.time)

                // mod keeps the offset in 0..needRecycleNum-1 even for past years. Example:
                // original lunar year 5 before now, step 2: (-5).mod(2) = 1, so the first lunar
                // year is next year.
                var yearIndex = nowDateUtil.year + (orignalDataUtil.year - nowDateUtil.year).mod(needRecycleNum)
                val monthIndex = abs(orignalDataUtil.month)// 负数 表示 闰月  所以要取绝对值
                val dayIndex = orignalDataUtil.day

                // Starts from the first lunar year of the cycle from the current one. abs() drops the
                // leap flag, so this first date is always the non-leap month.
                calendarEventTarget = LunarCalendar.lunarToSolar(yearIndex, monthIndex, dayIndex, false)
                var totalAdd = 60
                if (dto.isHaveEndRecycleNum()) {
                    totalAdd = dto.recycle_end_num ?: 60
                }
                while (totalAdd > 0) {
                    if (checkIsActive) ensureActive()
                    if (dto.isHaveEndRecycleDate()) {
                        val recycleEndCalendar = dto.getRecycleEndCalendar()
                        if (calendarEventTarget.after(recycleEndCalendar)) {
                            break
                        }
                        AppUtils.addCalendarEvent(dto, calendarEventTarget)
                        totalAdd--

                        if ((LunarYearTable.lunarInfo[yearIndex - 1900] and 0xf00000) shr 20 == monthIndex) {
                            // This runs when the value read from lunarInfo for yearIndex equals
                            // monthIndex. The same day is then added again with lunarToSolar's
                            // leap flag set to true, and that copy also uses up one of totalAdd.
                            // The lookup needs yearIndex to be at least 1900 and inside the table,
                            // or it throws.
                            calendarEventTarget = LunarCalendar.lunarToSolar(yearIndex, monthIndex, dayIndex, true)
                            AppUtils.addCalendarEvent(dto, calendarEventTarget)
                            totalAdd--
                        }
                    } else {
                        AppUtils.addCalendarEvent(dto, calendarEventTarget)
                        totalAdd--
                        if ((LunarYearTable.lunarInfo[yearIndex - 1900] and 0xf00000) shr 20 == monthIndex) {
                            calendarEventTarget = LunarCalendar.lunarToSolar(yearIndex, monthIndex, dayIndex, true)
                            AppUtils.addCalendarEvent(dto, calendarEventTarget)
                            totalAdd--
                        }
                    }
                    yearIndex += needRecycleNum
                    // Each later year is converted with the leap flag false, so the loop's base
                    // occurrence is always the non-leap month.
                    calendarEventTarget = LunarCalendar.lunarToSolar(yearIndex, monthIndex, dayIndex, false)
                    calendarEventTarget.checkLunarCalendarLastDay(dayIndex)
                }
            }
        }

        RecycleType.MONTH.code -> {
            if (!dto.islunar) {
                val nowYear = calendarNow.get(Calendar.YEAR)
                val nowMonth = calendarNow.get(Calendar.MONTH)
                // Moves the date to the first month of the cycle from the current one, keeping its
                // day, so no earlier months are added.
                val monthsAhead = (calendarEventTarget.get(Calendar.YEAR) - nowYear) * 12 + calendarEventTarget.get(Calendar.MONTH) - nowMonth
                // Year and month are set first, so the Calendar.add below carries the offset
                // across year ends.
                calendarEventTarget.set(Calendar.YEAR, nowYear)
                calendarEventTarget.set(Calendar.MONTH, nowMonth)

                // This day is restored after every monthly step below.
                val day = calendarEventTarget.get(Calendar.DAY_OF_MONTH)
                // Example: target 7 months before now, step 3: monthsAhead = -7, and (-7).mod(3) =
                // 2, so the first event falls 2 months after the current month.
                calendarEventTarget.add(Calendar.MONTH, monthsAhead.mod(needRecycleNum))
                var year = calendarEventTarget.get(Calendar.YEAR)

                var totalAdd = 60
                if (dto.isHaveEndRecycleNum()) {
                    totalAdd = dto.recycle_end_num ?: 60
                }
                // With an end count, the loop runs until the count is spent; otherwise it runs
                // while the year is below nowYear + 5. Without an end date, the inner check also
                // stops once the year passes nowYear + 5, so a count-limited series is capped by
                // year too.
                while (if (dto.isHaveEndRecycleNum()) totalAdd > 0 else (year < nowYear + 5)) {
                    if (checkIsActive) ensureActive()
                    if (dto.isHaveEndRecycleDate()) {
                        if (calendarEventTarget.after(dto.getRecycleEndCalendar())) {
                            break
                        }
                        AppUtils.addCalendarEvent(dto, calendarEventTarget)
                        totalAdd--
                    } else {
                        if (year > nowYear + 5) {
                            break
                        } else {
                            AppUtils.addCalendarEvent(dto, calendarEventTarget)
                            totalAdd--
                        }
                    }
                    calendarEventTarget.add(Calendar.MONTH, needRecycleNum)
                    year = calendarEventTarget.get(Calendar.YEAR)
                    // Calendar.add clamps to a shorter month, and the day would otherwise stay
                    // clamped. Resetting from day returns to the original day whenever the month
                    // allows. Example: day 31 gives Feb 28 or 29, then Mar 31, not Mar 28.
                    var originalDay = day
                    val actualMax = calendarEventTarget.getActualMaximum(Calendar.DAY_OF_MONTH)
                    if (actualMax < originalDay) {
                        originalDay = actualMax
                    }
                    calendarEventTarget.set(Calendar.DAY_OF_MONTH, originalDay)
                }
            } else {
                //需要考虑闰月的情况
                val orignalDataUtil = Lunar.fromDate(calendarEventTarget.time)
                val isLeap = orignalDataUtil.month < 0

                val nowLunarDataUtil = Lunar.fromDate(calendarNow.time)
                val lunarYearNow = nowLunarDataUtil.year

                // Unlike the solar monthly branch, the walk starts at the original lunar year and
                // month, not at the current period, so occurrences from that month onward are
                // added.
                var yearIndex = orignalDataUtil.year
                var monthIndex = abs(orignalDataUtil.month)// 负数 表示 闰月  所以要取绝对值
                val dayIndex = orignalDataUtil.day

                var isLeap2 = false
                // leapCount persists across loop iterations. It counts the steps held on the month
                // matching the table value for the year.
                var leapCount = 0
                var totalAdd = 60
                if (dto.isHaveEndRecycleNum()) {
                    totalAdd = dto.recycle_end_num ?: 60
                }

                // Rebuilds calendarEventTarget from yearIndex, monthIndex and dayIndex, capping
                // the day at getMonthDays for that year and month. The cap is looked up without
                // the leap flag. Example: dayIndex 30 in a 29-day month gives day 29.
                fun reSetLunarCalendar(isLeap2: Boolean) {
                    //日子不超过该阴历月的天数
                    val maxDay = LunarYearTable.getMonthDays(yearIndex, monthIndex)
                    val day = if (maxDay < dayIndex) {
                        maxDay
                    } else {
                        dayIndex
                    }
                    calendarEventTarget = LunarCalendar.lunarToSolar(yearIndex, monthIndex, day, isLeap2)
                }

                // Leap-flagged occurrences are added but do not use up totalAdd, so an end count
                // counts only non-leap occurrences.
                fun addEvent2(isLeap2: Boolean) {
                    AppUtils.addCalendarEvent(dto, calendarEventTarget)
                    if (!isLeap2) {
                        totalAdd--
                    }
                }

                //原始转换后的阴历日期
                val runMonthObj = (LunarYearTable.lunarInfo[yearIndex - 1900] and 0xf00000) shr 20
                // The first occurrence uses the leap flag only when the original date was
                // negative-month (leap) and the table value for its year matches that month.
                val isLeapObj = isLeap && runMonthObj == monthIndex
                reSetLunarCalendar(isLeapObj)
                // This first event is added before the loop, with no end-date or horizon check.
                addEvent2(isLeapObj)
                // Without an end count, the loop runs until yearIndex reaches lunarYearNow + 5.
                // Without an end date, the breaks below stop once yearIndex passes lunarYearNow +
                // 4.
                while (if (dto.isHaveEndRecycleNum()) totalAdd > 0 else (yearIndex < lunarYearNow + 5)) {
                    if (checkIsActive) ensureActive()
                    //需要加月的数量 12-monthIndex 计算出距离下一年还剩几个月
                    var runMonthObj = (LunarYearTable.lunarInfo[yearIndex - 1900] and 0xf00000) shr 20
                    // leftMonth counts the months still ahead in this year. One more is counted
                    // when the year's table value is non-zero and monthIndex has not passed it.
                    // Example: monthIndex 4, table value 6: 13 - 4 = 9.
                    var leftMonth = if (runMonthObj != 0 && monthIndex <= runMonthObj) {
                        13 - monthIndex
                    } else {
                        12 - monthIndex
                    }
                    //调试文本，结果未使用
                    ("while\n                            |monthIndex = $monthIndex" +
                            "\n                            |yearIndex = $yearIndex" +
                            "\n                            |lunarYearNow = $lunarYearNow" +
                            "\n                            |needRecycleNum = $needRecycleNum" +
                            "\n                            |leftMonth = $leftMonth" +
                            "\n                            |lunarMonthIndex = $runMonthObj" +
                            "\n                        ").trimMargin()
                    val addCount: Int
                    // && binds tighter than ||, so the year rolls over when the step is more than
                    // the months left (a step of 1 never counts here) or when no months are left.
                    // Example: monthIndex 11, no leap, step 3: leftMonth 1, so yearIndex+1,
                    // monthIndex 1, leftMonth 2, addCount 1, ending on month 2.
                    if (needRecycleNum > leftMonth && needRecycleNum != 1 || leftMonth == 0) {
                        //跨到下一年，从一月开始
                        yearIndex++
                        runMonthObj = (LunarYearTable.lunarInfo[yearIndex - 1900] and 0xf00000) shr 20
                        monthIndex = 1
                        // Reaching month 1 of the next year uses leftMonth + 1 steps, so that many
                        // are taken off needRecycleNum.
                        leftMonth++
                        addCount = needRecycleNum - leftMonth
                    } else {
                        addCount = needRecycleNum
                    }
                    // Moves one month per step. With isLeap false, a step starting on the month
                    // matching the table value keeps monthIndex there and raises leapCount. Once
                    // leapCount reaches 2, the next step moves on and resets it. With isLeap true,
                    // a step on that month advances monthIndex and leaves leapCount at 1.
                    for (i in 0 until addCount) {
                        if (checkIsActive) ensureActive()
                        if (runMonthObj == monthIndex && leapCount < 2) {
                            if (leapCount == 2 || isLeap) {
                                monthIndex++
                                leapCount = 0
                            }
                            leapCount++
                        } else {
                            monthIndex++
                            leapCount = 0
                        }
                    }
                    // A leapCount of 2 while still on the matching month selects the leap-flagged
                    // date; any other state gives the non-leap one.
                    if (leapCount == 2 && runMonthObj == monthIndex) {//有两次闰月
                        isLeap2 = true
                        reSetLunarCalendar(isLeap2)
                        if (dto.isHaveEndRecycleDate()) {
                            if (calendarEventTarget.after(dto.getRecycleEndCalendar())) {
                                break
                            }
                            addEvent2(isLeap2)
                        } else {
                            // Without an end date, lunar years up to lunarYearNow + 4 are added.
                            if (yearIndex > lunarYearNow + 4) {
                                break
                            } else {
                                addEvent2(isLeap2)
                            }
                        }
                    } else {
                        isLeap2 = false
                        reSetLunarCalendar(isLeap2)
                        if (dto.isHaveEndRecycleDate()) {
                            if (calendarEventTarget.after(dto.getRecycleEndCalendar())) {
                                break
                            }
                            addEvent2(isLeap2)
                        } else {
                            if (yearIndex > lunarYearNow + 4) {
                                break
                            } else {
                                addEvent2(isLeap2)
                            }
                        }
                    }
                }
            }
        }

        // The walk starts at the target date itself and does not move to the current period, so
        // dates before today are added too. Without an end count, it stops when the year reaches
        // nowYear + 2. Without an end date, the inner check also stops past nowYear + 2.
        RecycleType.WEEK.code -> {
            val nowYear = calendarNow.get(Calendar.YEAR)
            var year = calendarEventTarget.get(Calendar.YEAR)

            var totalAdd = 60
            if (dto.isHaveEndRecycleNum()) {
                totalAdd = dto.recycle_end_num ?: 60
            }
            while (if (dto.isHaveEndRecycleNum()) totalAdd > 0 else (year < nowYear + 2)) {
                if (checkIsActive) ensureActive()
                if (dto.isHaveEndRecycleDate()) {
                    if (calendarEventTarget.after(dto.getRecycleEndCalendar())) {
                        break
                    }
                    AppUtils.addCalendarEvent(dto, calendarEventTarget)
                    totalAdd--
                } else {
                    if (year > nowYear + 2) {
                        break
                    } else {
                        AppUtils.addCalendarEvent(dto, calendarEventTarget)
                        totalAdd--
                    }
                }
                // Calendar.add carries the needRecycleNum × 7 days across months and years, and
                // the year is re-read for the horizon checks.
                calendarEventTarget.add(Calendar.DAY_OF_MONTH, needRecycleNum * 7)
                year = calendarEventTarget.get(Calendar.YEAR)
            }
        }
        // This is the same walk as the weekly branch, with a step of needRecycleNum days. Example:
        // step 1, no end count or date, target today: events every day through the end of next
        // year.
        RecycleType.DAY.code -> {
            val nowYear = calendarNow.get(Calendar.YEAR)
            var year = calendarEventTarget.get(Calendar.YEAR)

            var totalAdd = 60
            if (dto.isHaveEndRecycleNum()) {
                totalAdd = dto.recycle_end_num ?: 60
            }

            while (if (dto.isHaveEndRecycleNum()) totalAdd > 0 else (year < nowYear + 2)) {
                if (checkIsActive) ensureActive()
                if (dto.isHaveEndRecycleDate()) {
                    if (calendarEventTarget.after(dto.getRecycleEndCalendar())) {
                        break
                    }
                    AppUtils.addCalendarEvent(dto, calendarEventTarget)
                    totalAdd--
                } else {
                    if (year > nowYear + 2) {
                        break
                    } else {
                        AppUtils.addCalendarEvent(dto, calendarEventTarget)
                        totalAdd--
                    }
                }
                calendarEventTarget.add(Calendar.DAY_OF_MONTH, needRecycleNum * 1)
                year = calendarEventTarget.get(Calendar.YEAR)
            }
        }
    }

    //特殊周期
    val specialRe = dto.reminder_special
    if (!specialRe.isNullOrBlank()) {
        // Blank entries are dropped. Any other entry that is not a plain integer, including one
        // with surrounding spaces, makes toInt throw and ends the call, so later entries are not
        // added.
        val specialList = specialRe.split(",").filter { it.isNotBlank() }

        for (s in specialList) {
            if (checkIsActive) ensureActive()
            // getTargetCalendar is called again for each entry instead of reusing
            // calendarEventTarget, which the recurrence above may have moved.
            val targetCalendar = dto.getTargetCalendar()
            val dayOfYear = targetCalendar.get(Calendar.DAY_OF_YEAR)
            val num = s.toInt()
            // Calendar's default lenient mode carries a DAY_OF_YEAR past the year's range into the
            // next or previous year, so the entry works as a signed day offset. Example: day 360
            // plus 10 in a 365-day year lands on day 5 of the next year.
            targetCalendar.set(Calendar.DAY_OF_YEAR, dayOfYear + num)
            // English shows the offset as an ordinal through toOrdinalString; other languages use
            // the raw entry text.
            val showNum = if (LocaleUtils.isEnglish()) {
                s.toLong().toOrdinalString()
            } else {
                s
            }
            val time = AppData.context.getString(R.string.module_day_num_format, showNum)
            // The formatted offset is appended to the title so each special event can be told
            // apart from the recurring ones.
            AppUtils.addCalendarEvent(dto, targetCalendar, "${dto.title} $time")
        }
    }
}
