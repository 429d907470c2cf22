/*
 * Shows the distance between two picked dates as a day count and as year-month-day, month-day,
 * year, month, week-day and week breakdowns. The startDate and endDate fields and the startLunar
 * flag are the shared state. The date rows' click listeners call the companion's showDatePicker,
 * whose callback stores the chosen Calendar and calls refreshDates; the lunar switch flips
 * startLunar and also calls refreshDates. refreshDates rebuilds every label from that state, so it
 * is the one place the screen's text comes from. The stored picker style, together with
 * startLunar, decides which dialog opens.
 */
package com.torvinor.remember.ui.day.calculator

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import app.calendar.events.getLunarDateStr
import app.calendar.events.getSunDateStr
import app.festival.DateUtil
import app.repository.Repositories
import com.torvinor.center.core.page.BaseViewFragment
import com.torvinor.countdownday.R
import com.torvinor.remember.views.datepicker.DatePickerMD2Dialog
import com.torvinor.remember.views.datepicker.DatePickerMD2DialogV2
import com.torvinor.remember.views.datepicker.LunarDatePickerMD2Dialog
import core.utils.ext.clearTime
import util.android.ext.getNavigationBarHeight
import app.ktx.gone
import common.util.ext.setupScrollView
import app.ktx.visible
import kotlinx.android.synthetic.main.fragment_day_calculator_2.*
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.math.abs
import java.util.Calendar
import app.util.AppUtils

class DayCalculator2Ft : BaseViewFragment() {
    /**
     * Set from the lunar switch; it decides whether both date labels are drawn as lunar strings
     * and whether picker style 1 opens the lunar dialog.
     */
    var startLunar = false
    /**
     * Both dates start from today through clearTime, so until one is picked they match and
     * the difference is 0.
     */
    var startDate = Calendar.getInstance().also(Calendar::clearTime)
    var endDate = Calendar.getInstance().also(Calendar::clearTime)
    /**
     * Read lazily on the first picker open; the companion reaches it through the fragment to load
     * calendarPickerStyle.
     */
    private val settings by lazy { Repositories.instance.getSettingsDao() }

    /**
     * Recomputes every label from startDate, endDate and startLunar; it runs once from
     * onViewCreated and again after each switch toggle or picked date.
     */
    @SuppressLint("StringFormatMatches", "SetTextI18n")
    fun refreshDates() {
        itemStartDate.text =
            when {
                startLunar -> startDate.getLunarDateStr()
                else -> startDate.getSunDateStr()
            }
        itemEndDate.text =
            when {
                startLunar -> endDate.getLunarDateStr()
                else -> endDate.getSunDateStr()
            }

        // The absolute value makes the count the same whichever date is earlier, so it is never
        // negative and only 0 reaches the else branch.
        val diffDays = abs(AppUtils.daysBetween(startDate.time, endDate.time))

        tvDiffDaysValue.text = when {
            // Zero and one both take the singular resource, so 0 and 1 read as singular and 2
            // upward as plural.
            diffDays == 0L || diffDays == 1L -> "$diffDays ${getString(R.string.module_num_format_day_singular)}"
            else -> "$diffDays ${getString(R.string.module_num_format_day_plural)}"
        }

        if (diffDays > 0) {
            gone(
                linDiffYearMonthDay,
                linDiffMonthDay,
                linDiffYear,
                linDiffMonth,
                linDiffWeekDay,
                linDiffWeek
            )

            // show all layouts
            visible(
                linDiffYearMonthDay,
                linDiffMonthDay,
                linDiffYear,
                linDiffMonth,
                linDiffWeekDay,
                linDiffWeek
            )

            // diffText is one buffer reused for every row: clearDiffTime empties it before a row
            // is built, and appendDiffText adds "number unit", with a leading space when its flag
            // says an earlier part is already there.
            var diffText = ""
            val clearDiffTime = {
                diffText = ""
            }

            val appendDiffText = { diff: Int, unitRes: Int, shouldAppendSeparator: Boolean ->
                if (shouldAppendSeparator) {
                    diffText += " "
                }

                diffText += "$diff ${getString(unitRes)}"
            }

            // Splits the span into years, months and remaining days, plus a whole count of months
            // that feeds the month-only row.
            val yearMonthDay =
                DateUtil.diffYearMonthDay(startDate.time, endDate.time, false)

            val diffYears = yearMonthDay.year.toInt()
            val diffMonths = yearMonthDay.month.toInt()
            val diffDaysFull = yearMonthDay.day.toInt()
            val diffMonthsFull = yearMonthDay.totalMonth.toInt()

            clearDiffTime()

            // In this row zero parts are left out, and a part gets a separator only if a part
            // before it was appended; for example 1 year, 0 months and 5 days gives the year part
            // and the day part with one space between.
            if (diffYears > 0) {
                appendDiffText(
                    diffYears,
                    when {
                        diffYears > 1 -> R.string.module_num_format_year_plural
                        else -> R.string.module_num_format_year_singular
                    },
                    false
                )
            }

            if (diffMonths > 0) {
                appendDiffText(
                    diffMonths,
                    when {
                        diffMonths > 1 -> R.string.module_num_format_month_plural
                        else -> R.string.module_num_format_month_singular
                    },
                    diffYears > 0
                )
            }

            if (diffDaysFull > 0) {
                appendDiffText(
                    diffDaysFull,
                    when {
                        diffDaysFull > 1 -> R.string.module_num_format_day_plural
                        else -> R.string.module_num_format_day_singular
                    },
                    diffYears > 0 || diffMonths > 0
                )
            }

            tvDiffYearMonthDay.text = "$diffText"

            clearDiffTime()

            if (diffYears > 0) {
                appendDiffText(
                    diffYears,
                    when {
                        diffYears > 1 -> R.string.module_num_format_year_plural
                        else -> R.string.module_num_format_year_singular
                    },
                    false
                )
            }

            // Months are appended here even when zero, so the month-day row always has a month
            // part, which is why the day part below always takes a separator.
            appendDiffText(
                diffMonths,
                when {
                    diffMonths > 1 -> R.string.module_num_format_month_plural
                    else -> R.string.module_num_format_month_singular
                },
                diffYears > 0
            )

            if (diffDaysFull > 0) {
                appendDiffText(
                    diffDaysFull,
                    when {
                        diffDaysFull > 1 -> R.string.module_num_format_day_plural
                        else -> R.string.module_num_format_day_singular
                    },
                    true
                )
            }

            tvDiffMonthDayValue.text = "$diffText"

            clearDiffTime()

            // The year row always shows a year count, 0 included; 0 is not above 1, so it takes
            // the singular resource.
            appendDiffText(
                diffYears,
                when {
                    diffYears > 1 -> R.string.module_num_format_year_plural
                    else -> R.string.module_num_format_year_singular
                },
                false
            )
            tvDiffYearValue.text = "$diffText"

            clearDiffTime()

            // Uses totalMonth rather than the months remainder used in the rows above.
            appendDiffText(
                diffMonthsFull,
                when {
                    diffMonthsFull > 1 -> R.string.module_num_format_month_plural
                    else -> R.string.module_num_format_month_singular
                },
                false
            )
            tvDiffMonthValue.text = "$diffText"

            clearDiffTime()

            // Weeks and leftover days come from the absolute day count: 17 days gives 2 weeks and
            // 3 days, and 7 days gives 1 week and 0 days.
            val diffWeeks = (abs(diffDays) / 7).toInt()
            val diffWeekDays = (abs(diffDays) % 7).toInt()

            val weekUnitRes = when {
                diffWeeks > 1 -> R.string.module_num_format_week_plural
                else -> R.string.module_num_format_week_singular
            }
            // A leftover of 0 or 1 takes the singular day resource, and the leftover is appended
            // even when it is zero.
            val weekDayUnitRes = when {
                diffWeekDays > 1 -> R.string.module_num_format_day_plural
                else -> R.string.module_num_format_day_singular
            }

            appendDiffText(
                diffWeeks,
                weekUnitRes,
                false
            )
            appendDiffText(
                diffWeekDays,
                weekDayUnitRes,
                true
            )
            tvDiffWeekDayValue.text = "$diffText"

            clearDiffTime()

            // The week row shows whole weeks only and drops the leftover days.
            appendDiffText(
                diffWeeks,
                weekUnitRes,
                false
            )
            tvDiffWeekValue.text = "$diffText"
        } else {
            // Reached when the day count is 0, so every breakdown row is hidden and only the day
            // count shows.
            gone(
                linDiffYearMonthDay,
                linDiffMonthDay,
                linDiffYear,
                linDiffMonth,
                linDiffWeekDay,
                linDiffWeek
            )
        }
    }

    override fun getLayoutId() = R.layout.fragment_day_calculator_2

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mScrollview.setupScrollView()
        // Bottom padding equal to the navigation bar height lets the last rows scroll above that
        // bar.
        mScrollview.setPadding(
            0,
            0,
            0,
            requireActivity().getNavigationBarHeight()
        )
        // The switch state is set before its listener is attached, so this assignment does not
        // trigger refreshDates; the call below fills the labels once.
        with(switchStartLunar) {
            isChecked = startLunar
        }
        refreshDates()

        with(switchStartLunar) {
            setOnCheckedChangeListener { _, isChecked ->
                startLunar = isChecked
                refreshDates()
            }
        }

        with(linStartDate) {
            // Each row gets its own BooleanRef, so the start and end guards are separate and a
            // recent start click does not block the end row.
            val clicked = BooleanRef()
            clicked.element = false

            setOnClickListener(StartDateClickListener(this, clicked, 600L, this@DayCalculator2Ft))
        }

        with(linEndDate) {
            val clicked = BooleanRef()
            clicked.element = false

            setOnClickListener(EndDateClickListener(this, clicked, 600L, this@DayCalculator2Ft))
        }
    }

    companion object {
        /**
         * The end row's listener passes START_INDEX + 1.
         */
        const val START_INDEX = 0

        @JvmStatic
        fun showDatePicker(ft: DayCalculator2Ft, index: Int) {
            // index START_INDEX edits the start date, any other the end date
            val getter = { if (index == START_INDEX) ft.startDate else ft.endDate }
            // The field is replaced rather than changed in place, and refreshDates then updates
            // every label and breakdown.
            val setter = { calendar: Calendar ->
                if (index == START_INDEX) ft.startDate = calendar else ft.endDate = calendar
                ft.refreshDates()
            }
            if (ft.startLunar) {
                // Style 0 opens DatePickerMD2Dialog in both modes, style 1 opens the lunar dialog
                // here and DatePickerMD2DialogV2 in the solar branch, and any other stored value
                // opens nothing.
                when (ft.settings.loadAppShare().calendarPickerStyle) {
                    0 -> {
                        DatePickerMD2Dialog(ft.requireActivity(), getter()).also {
                            it.onDateSelected = { calendar: Calendar -> setter(calendar) }
                        }.show()
                    }
                    1 -> {
                        LunarDatePickerMD2Dialog().also {
                            it.selectedCalendar = getter()
                            it.dateSelectedCallback = { calendar: Calendar -> setter(calendar) }
                        }.showInFragment(ft)
                    }
                }
            } else {
                when (ft.settings.loadAppShare().calendarPickerStyle) {
                    0 -> {
                        DatePickerMD2Dialog(ft.requireActivity(), getter()).also {
                            it.onDateSelected = { calendar: Calendar -> setter(calendar) }
                        }.show()
                    }
                    1 -> {
                        with(DatePickerMD2DialogV2()) {
                            selectedCalendar = getter()
                            dateSelectedCallback = { calendar: Calendar -> setter(calendar) }
                            showInFragment(ft)
                        }
                    }
                }
            }
        }
    }
}
