/*
 * Builds and holds the list of reminders due today, from the user's countdown days and optionally
 * festival days. refreshReminders loads the current user's days, clears reminderList and sends
 * each day through scheduleReminder. scheduleReminder removes any earlier entry for that day's id
 * and runs checkDay, which decides whether today is a special day number, inside a period or
 * within the advance window. checkTime then applies the reminder time and stores an AppReminderVO
 * only if that moment is still ahead. isReminderEnabled gates all of this, and cancelReminder
 * edits the same shared reminderList.
 */
package app.festival

import android.annotation.SuppressLint
import app.calendar.LocaleUtils
import app.calendar.events.getTargetDateStr
import app.calendar.events.resolveData
import app.data.local.DayRepositoryImpl
import app.main.UserSession
import app.repository.Repositories
import app.repository.dao.SettingsDao
import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.getTargetCalendar
import com.torvinor.repository.entity.vo.AppReminderVO
import com.torvinor.repository.entity.vo.DayVO
import core.utils.ext.clearTime
import common.util.ext.logD
import common.util.ext.toOrdinalString
import java.util.ArrayList
import java.util.Calendar
import kotlin.math.absoluteValue
import app.util.AppUtils
import java.util.Date

object AppReminderHelper {
    private const val TAG = "AppReminderHelper"

    /**
     * Set to today's midnight at the start of each refreshReminders call, before loading, so it is
     * updated even when the load then fails.
     */
    var freshDate: Calendar? = null

    /**
     * Holds only reminders for today whose time is still ahead, matched to their day through did.
     * One day can add several entries, for example a special day number plus a period day.
     */
    val reminderList: ArrayList<AppReminderVO> = ArrayList()

    /**
     * The settings DAO is fetched once on first use and exposed through the repository getter at
     * the bottom.
     */
    private val repositoryLazy by lazy { Repositories.instance.getSettingsDao() }

    /**
     * Midnight at the time the object is first loaded. The methods below each compute a local
     * todayCalendar of the same name that shadows this field.
     */
    var todayCalendar: Calendar = Calendar.getInstance().also { it.clearTime() }

    @SuppressLint("StringFormatMatches")
    fun dayOffsetText(dayOffset: Int): String {
        val application = AppData.context
        val text = when (dayOffset) {
            0 -> ""
            1 -> application.getString(R.string.module_calendar_reminder_tomorrow) + " "
            2 -> application.getString(R.string.module_calendar_reminder_the_day_after_tommorow) + " "
            else -> application.getString(
                R.string.module_calendar_reminder_days_after_today,
                "" + dayOffset
            ) + " "
        }
        return text
    }

    fun isReminderEnabled(): Boolean {
        // Reminders are enabled only when the user is VIP and openAppReminder is exactly true;
        // null counts as off.
        return repository.loadAppShare().let { UserSession.isVip() && it.openAppReminder == true }
    }

    fun scheduleReminder(dayVO: DayVO) {
        if (!isReminderEnabled()) return
        logD("👇||||||||||||||||||||||||||||||||", TAG)
        logD("title = ${dayVO.entity.title}", TAG)
        // Requires reminderDate to equal today's midnight to the millisecond, so callers must pass
        // calendars with the time cleared. It mutates the passed calendar by setting its hour and
        // minute.
        fun checkTime(
            reminderDate: Calendar,
            specialTitle: String = ""
        ) {
            val todayCalendar = Calendar.getInstance().also { it.clearTime() }
            logD("计算前 date = ${AppUtils.formatDate(reminderDate.time.time)}", TAG)
            if (reminderDate.time == todayCalendar.time) {
                // reminder_time must have the form "H:M", for example "21:30" gives hour 21 and
                // minute 30; it defaults to 08:00. A value without a colon or with non-digits
                // throws.
                val localTime = dayVO.entity.reminder_time ?: "08:00"
                val hour = localTime.split(":")[0].toInt()
                val minute = localTime.split(":")[1].toInt()
                reminderDate[Calendar.HOUR_OF_DAY] = hour
                reminderDate[Calendar.MINUTE] = minute
                logD("计算后 date = ${AppUtils.formatDate(reminderDate.time.time)}", TAG)
                // A reminder whose time today has already passed is dropped rather than stored.
                if (reminderDate.time.after(Date())) {
                    val title = StringBuilder(dayVO.entity.title)
                    if (!specialTitle.isNullOrBlank()) {
                        title.append(" $specialTitle")
                    }
                    // A special-day reminder gets no prefix. A period that has not started counts
                    // days to its start. Any other day counts days to its end date. absoluteValue
                    // makes the prefix independent of the sign getDifferDays returns; for example
                    // an end date three days ahead gives the prefix for 3.
                    val offSetText =
                        if (!specialTitle.isNullOrBlank()) {
                            dayOffsetText(0)
                        } else {
                            if (dayVO.isPeriod) {
                                if (Calendar.getInstance().also { it.clearTime() }.time < dayVO.startDate.time) {
                                    dayOffsetText(AppUtils.getDifferDays(dayVO.startDate.time).toInt().absoluteValue)
                                } else {
                                    dayOffsetText(0)
                                }
                            } else {
                                dayOffsetText(AppUtils.getDifferDays(dayVO.endDate.time).toInt().absoluteValue)
                            }
                        }
                    // The stored description is, for example, the tomorrow text followed by the
                    // title, with the special-day label appended when there is one.
                    val desc = StringBuilder(offSetText + dayVO.entity.title)
                    if (!specialTitle.isNullOrBlank()) {
                        desc.append(" $specialTitle")
                    }
                    // The display date-time is the target date string joined to the same reminder
                    // time, or 08:00 when none is set.
                    val dateTime =
                        "${getTargetDateStr(dayVO)} ${dayVO.entity.reminder_time ?: "08:00"}"
                    reminderList.add(
                        AppReminderVO(
                            dayVO.entity.id,
                            desc.toString(),
                            dateTime,
                            reminderDate,
                            dayVO
                        )
                    )
                    logD(dayVO.entity.title + " 正常添加", TAG)
                } else {
                    logD(dayVO.entity.title + " 小于当前时间", TAG)
                }
            } else {
                logD(dayVO.entity.title + " 不是当前时间", TAG)
            }

            logD("👆||||||||||||||||||||||||||||||||", TAG)
        }

        // Its parameter shadows the outer dayVO with the same object.
        fun checkDay(
            dayVO: DayVO
        ) {
            val todayCalendar = Calendar.getInstance().also { it.clearTime() }
            val entity = dayVO.entity
            // reminder_special is a comma-separated list of day numbers, where N means the Nth day
            // counting the target date as day 1. For example "1,100" with a target of 1 January in
            // a non-leap year fires on 1 January and 10 April. Blank items are skipped, and a
            // non-numeric item throws.
            if (entity.reminder_special.isNullOrBlank().not()) {
                entity.reminder_special!!.split(",")
                    .filterNot { it.isBlank() }
                    .forEach {
                        // Cloning keeps the day offset below from altering the calendar returned
                        // by getTargetCalendar.
                        val targetCalendar = entity.getTargetCalendar().clone() as Calendar
                        targetCalendar.add(Calendar.DAY_OF_YEAR, it.toInt() - 1)
                        if (targetCalendar.time == todayCalendar.time) {
                            // English locales show the number in ordinal form; other locales use
                            // the plain number.
                            val dayDes = if (LocaleUtils.isEnglish()) it.toLong()
                                .toOrdinalString() else it.toString()
                            val title =
                                AppData.context.getString(R.string.module_day_num_format, dayDes)
                            logD("重要日子 检查时间时间", TAG)
                            checkTime(todayCalendar, title)
                        } else {
                            logD("重要日子不等于今天 date = ${AppUtils.formatDate(targetCalendar.time.time)}", TAG)
                        }
                    }
            }
            // A period reminds on every day from its start to its end, both inclusive. Before the
            // start, the advance-days rules below apply to the start date.
            if (dayVO.isPeriod) {
                if (todayCalendar.time >= dayVO.startDate.time && todayCalendar.time <= dayVO.endDate.time) {
                    checkTime(todayCalendar)
                } else if (todayCalendar.time < dayVO.startDate.time) {
                    val advanceTimeDays = entity.advanced_days ?: 0
                    if (dayVO.startDate.time < todayCalendar.time) {
                        logD("计算提前的日子前 小于当前时间", TAG)
                        return
                    }
                    var targetTime = dayVO.startDate.clone() as Calendar
                    // Mode null or 0 reminds on the start day and on each of the advanced_days
                    // days before it. For example, 3 with a start of 10 Jan covers 10, 9, 8 and 7
                    // Jan. Mode 1 reminds only on the start day or exactly advanced_days before
                    // it, here 10 and 7 Jan. Other modes add nothing.
                    when (entity.reminder_mode) {
                        null, 0 -> {
                            val repeatTimes = advanceTimeDays
                            // A negative advanced_days skips the loop entirely.
                            if (repeatTimes >= 0) {
                                for (i in 0..repeatTimes) {
                                    targetTime = dayVO.startDate.clone() as Calendar
                                    targetTime.add(Calendar.DATE, -i)
                                    if (targetTime.time == todayCalendar.time) {
                                        checkTime(targetTime)
                                        return
                                    }
                                }
                            }
                        }
                        1 -> {
                            if (targetTime.time == todayCalendar.time) {
                                checkTime(targetTime)
                                return
                            } else {
                                targetTime.add(Calendar.DATE, -advanceTimeDays)
                                if (targetTime.time == todayCalendar.time) {
                                    checkTime(targetTime)
                                    return
                                }
                            }
                        }
                    }
                    if (targetTime.time.time != todayCalendar.time.time) {
                        logD("计算提前的日子后 大于当前时间", TAG)
                        return
                    }
                }
            } else {
                // A single-date day uses endDate as its target, and nothing is scheduled once that
                // date has passed.
                val advanceTimeDays = entity.advanced_days ?: 0
                logD("targetTime = ${AppUtils.formatDate(dayVO.endDate.time.time)}", TAG)
                if (dayVO.endDate.time < todayCalendar.time) {
                    logD("计算提前的日子前 小于当前时间", TAG)
                    return
                }
                var targetTime = dayVO.endDate.clone() as Calendar
                // Unlike the period branch, a null reminder_mode matches neither case here, so no
                // reminder is added.
                when (entity.reminder_mode) {
                    0 -> {
                        val repeatTimes = advanceTimeDays
                        if (repeatTimes >= 0) {
                            for (i in 0..repeatTimes) {
                                targetTime = dayVO.endDate.clone() as Calendar
                                targetTime.add(Calendar.DATE, -i)
                                if (targetTime.time == todayCalendar.time) {
                                    checkTime(targetTime)
                                    return
                                }
                            }
                        }
                    }
                    1 -> {
                        if (targetTime.time == todayCalendar.time) {
                            checkTime(targetTime)
                            return
                        } else {
                            targetTime.add(Calendar.DATE, -advanceTimeDays)
                            if (targetTime.time == todayCalendar.time) {
                                checkTime(targetTime)
                                return
                            }
                        }
                    }
                }
                if (targetTime.time.time != todayCalendar.time.time) {
                    logD("计算提前的日子后 大于当前时间", TAG)
                }
            }
        }

        // Only days with isremind exactly true are scheduled; null or false returns before any
        // list change.
        if (dayVO.entity.isremind != true) return

        // Removing the first earlier entry for this id before recomputing makes repeated calls
        // replace the reminder rather than add another.
        reminderList.find { it.did == dayVO.entity.id }?.let {
            reminderList.remove(it)
        }

        checkDay(dayVO)
    }

    fun refreshReminders() {
        if (!isReminderEnabled()) return
        val todayCalendar = Calendar.getInstance().also { it.clearTime() }
        val appShare = repository.loadAppShare()
        logD(
            "curDate = ${AppUtils.formatDate(todayCalendar.time.time)}\n" +
                    "freshDate = ${freshDate?.time?.time?.let { AppUtils.formatDate(it) }}",
            TAG
        )
        freshDate = todayCalendar
        logD("更新当天的推送表", TAG)
        // Any exception is only logged. If it happens after the list is cleared, reminderList
        // keeps whatever was added before the failure.
        try {
            // Loads up to 1000 days for the current user. A null result becomes an empty list, and
            // a DAO of another type throws, which is caught below.
            val list = ((Repositories.instance.getDayDao() as DayRepositoryImpl).getDayPageSync(
                0,
                1000,
                UserSession.currentUserId(),
                null,
                true
            ).result ?: ArrayList()) as ArrayList<DayVO>
            reminderList.clear()
            // Only the loaded user days are resolved here; festival days are appended afterwards
            // without this step.
            list.forEach {
                it.resolveData()
            }
            if (appShare.isHolidayRemind == true) {
                list.addAll(FestivalDays.getVisibleDays(true))
            }
            list.forEach { dayVO ->
                scheduleReminder(dayVO)
            }
            logD("更新的列表Size = ${reminderList.size}", TAG)
        } catch (e: Exception) {
            logD(e.toString(), "ReminderHelper")
        }
    }

    /**
     * Delegates to the DTO overload using the day's entity, so both overloads remove by the same
     * id.
     */
    fun cancelReminder(day: DayVO) = cancelReminder(day.entity)

    fun cancelReminder(dayDTO: DayDTO) {
        // Removes only the first entry whose did matches the id; an id with no entry leaves the
        // list unchanged.
        reminderList.find { it.did == dayDTO.id }?.let {
            reminderList.remove(it)
        }
    }

    val repository: SettingsDao get() = repositoryLazy
}
