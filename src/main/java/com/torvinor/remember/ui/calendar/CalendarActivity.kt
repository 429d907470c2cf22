package com.torvinor.remember.ui.calendar

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.main.UserSession
import app.calendar.events.resolveData
import app.repository.Repositories
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import common.ktx.view.getAttrColor
import common.ui.ktx.setupToolBar
import d.n.scheme.SchemeMapHolder
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.android.synthetic.main.activity_calendar.*

/**
 * The month calendar, with the stored days' dates marked: a tap on the date opens the year picker,
 * the FAB adds a day on the selected date (/day/modify).
 */
@Station(path = "/app/calendar")
class CalendarActivity : BaseViewActivity() {

    /** The selected date, today until another is picked. */
    val selectedCalendar: java.util.Calendar = java.util.Calendar.getInstance()

    val requestCode = 0

    override fun getLayoutResID(): Int = R.layout.activity_calendar

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        mToolBar.setupToolBar(this, getString(R.string.module_lab_gregorian_calendar_picker_style_calendar))
        // weekBeginningDay 0 is Monday, 1 Sunday and 2 Saturday.
        when (DatabaseProviderFactory().loadAppShare().weekBeginningDay) {
            0 -> calendarView.setWeekStarWithMon()
            1 -> calendarView.setWeekStarWithSun()
            2 -> calendarView.setWeekStarWithSat()
        }
        markDays()
        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar) {
            }

            override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                selectedCalendar.clear()
                selectedCalendar.set(calendar.year, calendar.month - 1, calendar.day)
                tvMonthDay.text = "${calendar.month}/${calendar.day}"
                tvLunar.text = calendar.lunar
                updateYear(calendar.year)
            }
        })
        calendarView.scrollToCalendar(
            selectedCalendar.get(java.util.Calendar.YEAR), selectedCalendar.get(java.util.Calendar.MONTH) + 1,
            selectedCalendar.get(java.util.Calendar.DAY_OF_MONTH)
        )
        tvMonthDay.setOnClickListener(CalendarToggleListener(tvMonthDay, BooleanRef(), 600L, this))
        tvYear.setOnClickListener(CalendarViewToggleListener(tvYear, BooleanRef(), 600L, this))
        fabAdd.setOnClickListener(AddDayClickListener(fabAdd, BooleanRef(), 600L, this))
    }

    /** Marks the stored days anew, as after a day added from here (RESULT_OK of [requestCode]). */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) markDays()
    }

    private fun markDays() {
        // Each stored day is marked on the grid on the date its home row counts to (a repeating day's next one, a
        // period's start): a dot and its title's first letter.
        SchemeMapHolder.calendarSchemes.clear()
        Repositories.instance.getDayDao().getDayPageSync(0, 1000, UserSession.currentUserId(), null, false).result?.forEach {
            it.resolveData()
            val date = if (it.isPeriod) it.startDate else it.endDate
            SchemeMapHolder.addScheme(
                date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH) + 1,
                date.get(java.util.Calendar.DAY_OF_MONTH), getAttrColor(R.attr.colorPrimary), it.entity.title.take(1)
            )
        }
        calendarView.setSchemeDate(SchemeMapHolder.calendarSchemes)
    }

    fun updateYear(year: Int) {
        tvYear.text = year.toString()
    }
}
