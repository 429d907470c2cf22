/*
 * Shows a day's anniversaries. The activity takes a serialized day from its intent and builds one
 * copy per year offset from 0 to 90 with the target date moved forward. It then hands the (offset,
 * day) pairs to BigDaysAr. Lunar days are shifted in the lunar calendar and may give a second row
 * for a leap month. Tapping a row runs AddFestivalDay, and an OK result with request code 1 shows
 * a snackbar and calls notifyDayChanged. beforeViewAttach must set dayVO before afterViewAttach
 * reads it.
 */
package com.torvinor.remember.ui.day.bigdays

import android.content.Intent
import android.os.Bundle
import app.festival.LunarYearTable
import app.calendar.events.resolveData
import app.calendar.events.checkLunarCalendarLastDay
import com.google.android.material.snackbar.Snackbar
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.ui.core.recyclerview.decoration.LinearItemDecoration
import common.ktx.view.dp2px
import kit.android.ext.notifyDayChanged
import common.util.ktx.initRecyclerView
import util.android.ext.getNavigationBarHeight
import app.day.bigdays.actions.AddFestivalDay
import common.ui.ktx.setupToolBar
import common.util.ktx.showToast
import lib.util.ext.showStyled
import kotlinx.android.synthetic.main.activity_big_days.*
import java.util.Calendar
import app.util.AppUtils

@Station(path = "/day/big")
class BigDaysAy : BaseViewActivity() {
    lateinit var dayVO: DayVO
    val adapter by lazy {
        BigDaysAr(this)
    }
    /**
     * Request code that onActivityResult matches against.
     */
    val requestCode = 1

    override fun getLayoutResID(): Int {
        return R.layout.activity_big_days
    }

    override fun beforeViewAttach(bundle: Bundle?) {
        try {
            // A missing extra or one of another type throws, which leads to the toast and finish.
            dayVO = intent.getSerializableExtra("day") as DayVO
        } catch (e: Exception) {
            showToast(getString(R.string.module_add_tag_day_not_exist))
            finish()
        }
    }

    override fun afterViewAttach(bundle: Bundle?) {
        mToolBar.setupToolBar(this, "${dayVO.entity.title} | ${getString(R.string.module_big_days)}")
        mRefreshLayout.isEnabled = false
        with(mRecyclerView) {
            initRecyclerView()
            // Bottom padding equals the navigation bar height, so the last row can scroll clear of
            // it.
            setPadding(dp2px(16f), dp2px(8f), dp2px(16f), getNavigationBarHeight())
            addItemDecoration(
                LinearItemDecoration(this@BigDaysAy, dp2px(16f))
            )

            adapter = this@BigDaysAy.adapter
            this@BigDaysAy.adapter.setOnItemClick { item, position ->
                AddFestivalDay(this@BigDaysAy)(item, position)
            }
            // Offsets 0..90 give 91 rows for a solar day; a lunar day can give more. Each offset
            // has its own try, so a failure for one year shows a toast and the loop goes on.
            val list = ArrayList<Pair<Int, DayVO>>()
            (0..90).map {
                try {
                    (dayVO.copy()).also { day ->
                        val dto = day.entity.copy().apply {
                            recycle = 0
                            isremind = false
                        }
                        val date = AppUtils.parseDate(dto.target_time)!!
                        var calendarTarget = Calendar.getInstance().apply { time = date }
                        if (dto.islunar) {
                            val lunarTable = LunarYearTable
                            val lunarDate = lunarTable.solarToLunar(
                                LunarYearTable.Solar(
                                    calendarTarget.get(Calendar.YEAR),
                                    calendarTarget.get(Calendar.MONTH) + 1,
                                    calendarTarget.get(Calendar.DATE)
                                )
                            )
                            // The original lunar day is kept so checkLunarCalendarLastDay can apply it after
                            // the year shift.
                            val lastDay = lunarDate.lunarDay

                            // Converts the shifted lunar date back to a calendar; true picks the
                            // leap month with that number.
                            fun getCal(isLeapMonth: Boolean): Calendar {
                                return lunarTable.lunarToSolar(lunarDate, isLeapMonth)
                            }

                            // The year is changed on lunarDate itself, so the later getCal calls
                            // and the leap-month check all use the shifted year.
                            lunarDate.lunarYear += it
                            calendarTarget = getCal(false)
                            calendarTarget.checkLunarCalendarLastDay(lastDay)

                            // Each call copies the day and entity again, so the normal and leap
                            // rows do not share a target_time.
                            fun action() {
                                val rowDay = day.copy()
                                rowDay.entity = dto.copy().apply {
                                    target_time = AppUtils.formatDate(calendarTarget.time)
                                }
                                rowDay.resolveData()
                                list.add(Pair(it, rowDay))
                            }

                            action()

                            // When the shifted year's leap month has the same number, a second row
                            // with the same offset is added, so the list can hold two rows for one
                            // offset.
                            if (lunarTable.getLeapMonth(lunarDate.lunarYear) == lunarDate.lunarMonth) {
                                // 说明当前月份存在闰月，那么闰月等于本月
                                calendarTarget = getCal(true)
                                action()
                            }

                        } else {
                            // Calendar is lenient by default, so Feb 29 plus one year rolls over
                            // to Mar 1 of a non-leap year.
                            calendarTarget.set(Calendar.YEAR, calendarTarget.get(Calendar.YEAR) + it)
                            dto.target_time = AppUtils.formatDate(calendarTarget.time)
                            // The solar path edits the copied day in place and adds one row per
                            // offset.
                            day.entity = dto
                            day.resolveData()
                            list.add(Pair(it, day))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    showToast(e.toString())
                }
            }
            this@BigDaysAy.adapter.setDataToAdapter(list)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for this activity's request code leads to the snackbar and change
        // notice.
        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestCode) {
                Snackbar.make(contentView, getString(R.string.module_festival_add_success), Snackbar.LENGTH_SHORT).showStyled()
                notifyDayChanged()
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
