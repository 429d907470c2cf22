/*
 * Shows a date-picker calendar in a bottom sheet and passes the chosen Calendar to onDateSelected
 * when confirm is tapped. The init block inflates the layout, sets the week start from saved
 * settings, scrolls to the given date and wires the listeners. Every month change or day selection
 * goes through updateDateText, which both overwrites selectedCalendar and redraws the header text.
 * Tapping the header text opens a month/year picker whose choice scrolls the calendar. The top
 * bar, header text and confirm button each run their tap handler in a coroutine that ignores
 * repeat taps for 600 ms.
 */
package com.torvinor.remember.views.datepicker

import android.content.ContextWrapper
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.calendar.events.getLunarDateStrV3
import app.repository.Repositories
import app.ui.effect.StyledTextBuilder
import app.ui.effect.setSpannableString
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.haibin.calendarview.CalendarView
import com.torvinor.countdownday.R
import com.torvinor.remember.R as RememberR
import core.utils.ext.clearTime
import android.view.LayoutInflater
import common.ktx.view.getAttrColor
import java.util.Calendar
import kotlinx.android.synthetic.main.dialog_date_picker2.view.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.AppUtils

class DatePickerMD2Dialog(
    context: ContextWrapper,
    targetCalendar: Calendar,
) :
    BottomSheetDialog(context) {

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    /**
     * Created on first use, which happens in init when loadAppShare is called.
     */
    private val configLazy by lazy {
        Repositories.instance.getSettingsDao()
    }
    var onDateSelected: ((Calendar) -> Unit)? = null
    /**
     * Starts as the constructor's calendar and is replaced on every month change or day selection,
     * so paging to another month without tapping a day leaves it at day 1 of that month.
     */
    var selectedCalendar: Calendar = targetCalendar

    init {
        var clTopLock = false
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker2, null)
        view.findViewById<ConstraintLayout>(RememberR.id.clTop).apply {
            clTopLock = false
            setOnClickListener {
                // The lock flag is a local captured by this listener, so it keeps its value
                // between taps while each tap launches its own coroutine.
                MainScope().launch {
                    // Taps within 600 ms of the last handled one are ignored
                    if (clTopLock) return@launch
                    if (view.calendarView.isYearSelectLayoutVisible) {
                        view.calendarView.closeYearSelectLayout()
                    } else {
                        view.calendarView.showYearSelectLayout(view.calendarView.curYear)
                    }
                    // The lock is set only after the toggle has run and is cleared once the delay
                    // ends, so a second tap inside that window returns early.
                    clTopLock = true
                    delay(600)
                    clTopLock = false
                }
            }
        }


        val configSetting = configLazy.loadAppShare();
        // A setting of 0 starts weeks on Monday, 1 on Sunday and 2 on Saturday; any other value
        // leaves the view's own default.
        when (configSetting.weekBeginningDay) {
            0 -> view.calendarView.setWeekStarWithMon()
            1 -> view.calendarView.setWeekStarWithSun()
            2 -> view.calendarView.setWeekStarWithSat()
        }
        // Calendar.MONTH is zero-based but the view takes 1-based months, so March (2) is passed
        // as 3.
        view.calendarView.scrollToCalendar(
            selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH) + 1,
            selectedCalendar.get(Calendar.DAY_OF_MONTH)
        )
        // Draws the header for the starting date before any listener is attached.
        updateDateText(selectedCalendar, view)
        view.calendarView.setOnMonthChangeListener(object : CalendarView.OnMonthChangeListener {
            override fun onMonthChange(year: Int, month: Int) {
                // Builds midnight on the first of the shown month; onMonthChange with month 3 sets
                // MONTH to 2 and DAY_OF_MONTH to 1.
                val calendar = Calendar.getInstance().apply {
                    clearTime()
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month - 1)
                    set(Calendar.DAY_OF_MONTH, 1)
                }
                updateDateText(calendar, view)
            }

        })
        view.calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar?, isClick: Boolean) {
                // A null selection is ignored and selectedCalendar keeps its earlier value.
                calendar?.let {
                    val targetCalendar = Calendar.getInstance().apply {
                        clearTime()
                        set(Calendar.YEAR, it.year)
                        set(Calendar.MONTH, it.month - 1)
                        set(Calendar.DAY_OF_MONTH, it.day)
                    }

                    updateDateText(targetCalendar, view)
                }
            }

            override fun onCalendarOutOfRange(calendar: com.haibin.calendarview.Calendar?) {
            }
        })
        view.tvDate.apply {
            var tvDateLock = false
            setOnClickListener {
                MainScope().launch {
                    if (tvDateLock) return@launch
                    // The picker receives the current year and a 1-based month under the keys
                    // "year" and "month".
                    val dialog = MonthYearPickerDialog()
                    val args = Bundle().apply {
                        putInt("year", selectedCalendar.get(Calendar.YEAR))
                        putInt("month", selectedCalendar.get(Calendar.MONTH) + 1)
                    }
                    dialog.arguments = args
                    // Scrolls to the picked year and month while keeping the day of the current
                    // selection.
                    dialog.onDateSelected = { year: Int, month: Int ->
                        view.calendarView.scrollToCalendar(
                            year, month,
                            selectedCalendar.get(Calendar.DATE)
                        )
                    }
                    // Only an AppCompatActivity can host the picker; any other context throws
                    // inside the coroutine before the lock is set.
                    if (context is AppCompatActivity) {
                        dialog.showInActivity(context)
                    } else {
                        throw IllegalArgumentException("invalid context")
                    }
                    tvDateLock = true
                    delay(600)
                    tvDateLock = false
                }
            }
        }
        view.tvConfirm.apply {
            var tvConfirmLock = false
            setOnClickListener {
                MainScope().launch {
                    if (tvConfirmLock) return@launch
                    // The callback gets the same Calendar object held in selectedCalendar, then
                    // the dialog closes.
                    onDateSelected?.invoke(selectedCalendar)
                    dismiss()
                    tvConfirmLock = true
                    delay(600)
                    tvConfirmLock = false
                }
            }
        }
        this.setContentView(view)
        // With no window, none of the status bar or sheet setup runs.
        window?.let { win ->
            window?.let {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                } else {
                    it.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                }

                val decorView = it.decorView
                // Layout-fullscreen with layout-stable lets the content draw behind the status
                // bar, which is then made transparent.
                val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                decorView.systemUiVisibility = option

                it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                it.statusBarColor = Color.TRANSPARENT
            }
            // design_bottom_sheet is the sheet container that BottomSheetDialog creates; setting
            // STATE_EXPANDED opens it fully rather than at its peek height.
            val bottomSheet =
                win.findViewById<View>(R.id.design_bottom_sheet)
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    // Stores the calendar as the selection and shows its date with the lunar date beside it
    fun updateDateText(calendar: Calendar, view: View) {
        val targetCalendar = calendar
        selectedCalendar = targetCalendar
        // Each resource string is placed after its field in the pattern given to
        // AppUtils.formatDate, following yyyy, MM and dd in turn.
        val year = context.getString(R.string.format_year_date)
        val month = context.getString(R.string.format_month_date)
        val day = context.getString(R.string.format_day_date)


        val dateStr = AppUtils.formatDate(
            targetCalendar.time.time, "yyyy$year" +
                    "MM$month" +
                    "dd$day"
        )
        val lunarDate = targetCalendar.getLunarDateStrV3()
        // The header shows the formatted date at size 16 in the primary text color, two spaces,
        // then the lunar date at size 12 in the secondary text color.
        view.tvDate.setSpannableString(
            StyledTextBuilder(dateStr).apply {
                addAbsoluteSize(16, true)
                addForegroundColor(
                    context.getAttrColor(
                        R.attr.colorPrimaryText
                    )
                )
            },

            StyledTextBuilder(" ".repeat(2)),

            StyledTextBuilder(lunarDate).apply {
                addAbsoluteSize(12, true)
                addForegroundColor(
                    context.getAttrColor(
                        R.attr.colorSecondaryText
                    )
                )
            },
        )
    }
}
