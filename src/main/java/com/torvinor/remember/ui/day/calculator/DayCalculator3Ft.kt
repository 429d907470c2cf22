/*
 * Shows a start time and, once an hour or minute offset is entered, the times that far before and
 * after it. refreshTargetDates reads both offset fields and hides the result row when both are
 * zero. Otherwise it writes two styled lines built from copies of startDate, so startDate itself
 * is never shifted. Text watchers on both fields cap entries above 100000 and recompute on each
 * change. Tapping the start row opens one of two date pickers, chosen by a stored setting, and the
 * picked date is passed on through a time picker.
 */
package com.torvinor.remember.ui.day.calculator

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.repository.Repositories
import app.repository.dao.SettingsDao
import app.ui.effect.StyledTextBuilder
import app.ui.effect.setSpannableString
import com.torvinor.center.core.page.BaseViewFragment
import com.torvinor.countdownday.R
import com.torvinor.remember.views.datepicker.DatePickerMD2Dialog
import com.torvinor.remember.views.datepicker.DatePickerMD2DialogV2
import common.util.ext.setupScrollView
import common.ktx.view.getAttrColor
import util.android.ext.getNavigationBarHeight
import app.ktx.gone
import common.ktx.view.moveCursorToEnd
import core.utils.ext.clearSeconds
import app.ktx.visible
import kotlinx.android.synthetic.main.fragment_day_calculator_3.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Calendar
import app.util.AppUtils
import app.day.calculator.dates.Calc3DateSetter
import app.day.calculator.dates.Calc3TimeSelectForwarder
import app.day.calculator.dates.Calc3TimeShower
import app.day.calculator.dates.TimeSelectForwarder

class DayCalculator3Ft : BaseViewFragment() {

    /**
     * The settings DAO is fetched only when it is first needed, on a picker click, not when the
     * fragment is built; it supplies calendarPickerStyle.
     */
    private val configLazy: Lazy<SettingsDao> = lazy { Repositories.instance.getSettingsDao() }

    /**
     * Starts at the current hour with minutes, seconds and milliseconds zeroed, so 14:37:22
     * becomes 14:00:00. It is a public var, and refreshTargetDates reads it again on every call.
     */
    var startDate = Calendar.getInstance().apply {
        set(Calendar.SECOND, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.MILLISECOND, 0)
    }

    override fun getLayoutId(): Int = R.layout.fragment_day_calculator_3

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun formatDate(calendar: Calendar): String {
        // The pattern stops at minutes, so seconds never appear in any displayed time.
        return AppUtils.formatDate(calendar.time.time, "yyyy/MM/dd HH:mm")
    }

    @SuppressLint("StringFormatMatches")
    fun refreshTargetDates() {
        // Normalizes startDate in place through clearSeconds before it is shown and copied below.
        startDate.clearSeconds()
        itemStartDate.text = formatDate(startDate)
        // Blank or non-numeric text, or a number outside Int range, falls back to 0, so an empty
        // field counts as no offset.
        val inputHour = etDiffHour.text.toString().toIntOrNull() ?: 0
        val inputMinute = etDiffMinute.text.toString().toIntOrNull() ?: 0
        // One nonzero field is enough to show results, e.g. hour 0 and minute 30.
        if (inputHour == 0 && inputMinute == 0) {
            linTargetDate.gone()
            return
        }
        linTargetDate.visible()
        // A fresh Calendar set to startDate's time is shifted, so startDate stays unchanged.
        // Calendar.add carries into larger fields, e.g. 10:00 minus 1 h and 30 min gives 08:30,
        // and going back 25 hours crosses into the previous day.
        Calendar.getInstance().also {
            it.time = startDate.time
            it.add(Calendar.HOUR_OF_DAY, -inputHour)
            if (inputMinute != 0) {
                it.add(Calendar.MINUTE, -inputMinute)
            }
            // The hour and minute are passed as strings to fill the resource's two format
            // arguments.
            val command = getString(R.string.module_main_day_calculator_calculation_hour_minute_before, inputHour.toString(), inputMinute.toString())
            // The result text is a 12-size label in the secondary text color, then a newline, then
            // the computed time in the default style.
            itemTargetDate1.tvValue?.setSpannableString(StyledTextBuilder(command).apply {
                addAbsoluteSize(12, true)
                addForegroundColor(requireContext().getAttrColor(R.attr.colorSecondaryText))
            }, StyledTextBuilder("\n"), StyledTextBuilder(formatDate(it)))
        }
        // Mirrors the block above going forward, e.g. 10:00 plus 1 h and 30 min gives 11:30.
        Calendar.getInstance().also {
            it.time = startDate.time
            it.add(Calendar.HOUR_OF_DAY, inputHour)
            if (inputMinute != 0) {
                it.add(Calendar.MINUTE, inputMinute)
            }
            val command = getString(R.string.module_main_day_calculator_calculation_hour_minute_after, inputHour.toString(), inputMinute.toString())
            itemTargetDate2.tvValue?.setSpannableString(
                StyledTextBuilder(command).apply {
                    addAbsoluteSize(12, true)
                    addForegroundColor(requireContext().getAttrColor(R.attr.colorSecondaryText))
                },
                StyledTextBuilder("\n"),
                StyledTextBuilder(formatDate(it))
            )
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mScrollview.setupScrollView()
        // Bottom padding equal to the navigation bar height keeps the last content from sitting
        // under that bar.
        mScrollview.setPadding(0, 0, 0, requireActivity().getNavigationBarHeight())
        // Renders once before any watcher fires, so the start row shows startDate right away.
        refreshTargetDates()
        // inputHour
        etDiffHour.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val value = etDiffHour.text.toString()
                // When the value is capped, setText fires this watcher again with 100000, which
                // passes the check and refreshes. Returning early here avoids a second refresh,
                // e.g. typing 1000005 leaves 100000.
                if (value.isNotBlank() && value.toLong() > 100000) {
                    etDiffHour.setText(100000.toString())
                    // Without this, replacing the text would leave the cursor at the start of the
                    // field.
                    etDiffHour.moveCursorToEnd()
                    return
                }
                refreshTargetDates()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // inputMinute
        etDiffMinute.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val value = etDiffMinute.text.toString()
                // Minutes above 59 are allowed, e.g. 90 minutes shifts the time by 1 h 30 min
                // through Calendar.add.
                if (value.isNotBlank() && value.toLong() > 100000) {
                    etDiffMinute.setText(100000.toString())
                    etDiffMinute.moveCursorToEnd()
                    return
                }
                refreshTargetDates()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // pick the start date; repeated clicks within 600 ms are ignored
        var isClicking = false
        linStartDate.setOnClickListener {
            MainScope().launch {
                if (isClicking) return@launch
                // The picked date goes on to the time picker, and then becomes the start.
                val showTimeSelect = Calc3TimeShower(this@DayCalculator3Ft, Calc3DateSetter(this@DayCalculator3Ft))
                // Style 0 opens an activity-bound dialog and style 1 a fragment-hosted one. Any
                // other value opens nothing but still starts the 600 ms lock.
                when (configLazy.value.loadAppShare().calendarPickerStyle) {
                    0 -> {
                        DatePickerMD2Dialog(requireActivity(), startDate).apply {
                            onDateSelected = Calc3TimeSelectForwarder(this@DayCalculator3Ft, showTimeSelect)
                            show()
                        }
                    }
                    1 -> {
                        DatePickerMD2DialogV2().apply {
                            selectedCalendar = startDate
                            dateSelectedCallback = TimeSelectForwarder(showTimeSelect)
                            showInFragment(this@DayCalculator3Ft)
                        }
                    }
                }
                // The flag is set only after the picker is shown. delay suspends without blocking
                // the main thread, then releases the lock.
                isClicking = true
                delay(600L)
                isClicking = false
            }
        }
    }

}
