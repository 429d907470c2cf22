package com.torvinor.remember.ui.day.calculator

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.NestedScrollView
import com.google.android.material.textfield.TextInputEditText
import com.torvinor.center.core.page.BaseViewFragment
import com.torvinor.center.views.MDTextView
import com.torvinor.countdownday.R
import com.torvinor.remember.R as RememberR
import com.torvinor.remember.views.datepicker.DatePickerMD2Dialog
import com.torvinor.remember.views.datepicker.DatePickerMD2DialogV2
import com.torvinor.remember.views.datepicker.LunarDatePickerMD2Dialog
import app.calendar.LocaleUtils
import app.calendar.events.getLunarDateStr
import app.calendar.events.getSunDateStr
import app.day.calculator.dates.Calc1DateSelect
import app.day.calculator.dates.Calc1DateSelectRelay
import app.day.calculator.dates.Calc1DateUpdater
import app.day.calculator.dates.ForwardCalendar
import app.day.calculator.dates.ForwardCalendarPlain
import app.repository.Repositories
import app.repository.dao.SettingsDao
import app.ui.effect.StyledTextBuilder
import app.ui.effect.setSpannableString
import common.ktx.view.getAttrColor
import app.ktx.gone
import common.util.ext.setupScrollView
import common.ktx.view.moveCursorToEnd
import util.android.ext.getNavigationBarHeight
import core.utils.ext.clearTime
import app.ktx.visible
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * Fragment that takes a start date and a whole number of days, and shows the dates that many days
 * before and after the start. The results are shown in the solar or lunar calendar, depending on a
 * switch.
 */
class DayCalculator1Ft : BaseViewFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_day_calculator_1

    /**
     * Public and mutable, with its time-of-day fields cleared. It is handed to each date picker as
     * the initial selection, and the picker callbacks receive this fragment.
     */
    var startDate: Calendar = Calendar.getInstance().apply { clearTime() }
    /**
     * Chooses the date format, the input cap of 10000 or 100000, and which picker family opens. It
     * is only changed by the lunar switch.
     */
    private var useLunar: Boolean = false

    /**
     * Resolved on first access, which is the first tap on the start-date row. The picker style
     * setting is read through it on every tap.
     */
    private val settings: SettingsDao by lazy { Repositories.instance.getSettingsDao() }

    companion object {
        /**
         * Picker style value that selects DatePickerMD2Dialog. Value 1 selects the alternative
         * picker, and values matching neither branch open no picker.
         */
        private const val DEFAULT_PICKER_STYLE = 0
    }

    /**
     * 格式化日期为字符串
     * @param calendar The calendar to format
     * @return Formatted date string
     */
    private fun formatDate(calendar: Calendar): String {
        // The same Calendar is rendered as a lunar or solar string purely by the current useLunar
        // flag. Toggling the switch re-formats every date without recalculating it.
        return if (useLunar) calendar.getLunarDateStr() else calendar.getSunDateStr()
    }

    @SuppressLint("StringFormatMatches")
    fun updateDates() {
        // The start date label is refreshed before the early return, so it stays current even when
        // the target rows are hidden.
        requireView().findViewById<MDTextView>(RememberR.id.itemStartDate).text = formatDate(startDate)

        val hourStr = requireView().findViewById<TextInputEditText>(RememberR.id.etDiffHour).text.toString()
        // An empty field or 0 hides both result rows instead of showing the start date twice.
        if (hourStr.isBlank() || hourStr.toInt() == 0) {
            requireView().findViewById<LinearLayout>(RememberR.id.linTargetDate).gone()
            return
        }

        requireView().findViewById<LinearLayout>(RememberR.id.linTargetDate).visible()

        val hours = hourStr.toInt()
        // The 0 branch cannot be reached after the early return. For example, 1 gives the singular
        // unit and 5 gives the plural.
        val dayRes = when (hours) {
            0, 1 -> R.string.module_num_format_day_singular
            else -> R.string.module_num_format_day_plural
        }
        requireView().findViewById<TextView>(RememberR.id.itemDiffHourUnit).text = getString(dayRes)

        // Calculate dates
        fun createDateCalendar(addDays: Int): Calendar = Calendar.getInstance().apply {
            time = startDate.time
            add(Calendar.DAY_OF_YEAR, addDays)
        }

        val beforeDate = createDateCalendar(-hours)
        val beforeResStr = StringBuilder(
            getString(R.string.module_main_day_calculator_calculation_days_before, hours.toString())
        ).apply {
            // Pluralizes the formatted English label by suffix. With 3 days an "s" is appended,
            // while with 1 day the text is unchanged.
            if (LocaleUtils.isEnglish() && hours > 1) {
                append("s")
            }
        }.toString()

        // 使用StyledText设置文本，格式为：日期描述(灰色) 换行 日期值
        requireView().findViewById<MDTextView>(RememberR.id.itemTargetDate1).tvValue?.let { textView ->
            // 创建一个包含三个部分的SpannableString
            textView.setSpannableString(
                StyledTextBuilder(beforeResStr).apply {
                    // Only the description part is shrunk to 12sp and greyed. The newline and the
                    // date value keep the view's default style.
                    addAbsoluteSize(12, sp = true)
                    addForegroundColor(requireContext().getAttrColor(R.attr.colorSecondaryText))
                },
                StyledTextBuilder("\n"),
                StyledTextBuilder(formatDate(beforeDate))
            )
        }

        // Mirrors the "before" block with +hours. Both rows derive from the same unmodified
        // startDate.
        val afterDate = createDateCalendar(hours)
        val afterResStr = StringBuilder(
            getString(R.string.module_main_day_calculator_calculation_days_after, hours.toString())
        ).apply {
            if (LocaleUtils.isEnglish() && hours > 1) {
                append("s")
            }
        }.toString()

        // 使用StyledText设置文本，格式为：日期描述(灰色) 换行 日期值
        requireView().findViewById<MDTextView>(RememberR.id.itemTargetDate2).tvValue?.let { textView ->
            // 创建一个包含三个部分的SpannableString
            textView.setSpannableString(
                StyledTextBuilder(afterResStr).apply {
                    addAbsoluteSize(12, sp = true)
                    addForegroundColor(requireContext().getAttrColor(R.attr.colorSecondaryText))
                },
                StyledTextBuilder("\n"),
                StyledTextBuilder(formatDate(afterDate))
            )
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The scroll view's bottom padding equals the navigation bar height, so the last row is
        // not hidden behind it.
        view.findViewById<NestedScrollView>(RememberR.id.mScrollview).setupScrollView()

        view.findViewById<NestedScrollView>(RememberR.id.mScrollview).setPadding(
            0, 0, 0, requireActivity().getNavigationBarHeight()
        )

        // Set before the change listener is attached, so this initial assignment triggers no
        // listener.
        view.findViewById<SwitchCompat>(RememberR.id.switchStartLunar)
            .isChecked = useLunar


        // Renders the start date immediately. Because the field is still empty at this point, the
        // result rows start hidden.
        updateDates()

        view.findViewById<TextInputEditText>(RememberR.id.etDiffHour).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Lunar mode caps the day count at 10000 and solar mode at 100000. Parsing as Long
                // lets an oversized entry be compared before the Int parsing done in updateDates.
                val maxLimit = if (useLunar) 10000 else 100000
                val currentValue = view.findViewById<TextInputEditText>(RememberR.id.etDiffHour).text.toString()

                // Typing 123456 in solar mode replaces the text with 100000. That setText
                // re-enters this watcher, which then passes the check and calls updateDates, so
                // the return here avoids a second update.
                if (currentValue.isNotBlank() && currentValue.toLong() > maxLimit) {
                    view.findViewById<TextInputEditText>(RememberR.id.etDiffHour).setText(maxLimit.toString())
                    view.findViewById<TextInputEditText>(RememberR.id.etDiffHour).moveCursorToEnd()
                    return
                }
                updateDates()
            }
        })

        // Switching to lunar re-applies the smaller cap: for example, 50000 becomes 10000. The
        // setText also fires the text watcher, so updateDates can run twice for one toggle.
        view.findViewById<SwitchCompat>(RememberR.id.switchStartLunar).setOnCheckedChangeListener { _, isChecked ->
            useLunar = isChecked

            val maxLimit = if (useLunar) 10000 else 100000
            val currentValue = view.findViewById<TextInputEditText>(RememberR.id.etDiffHour).text.toString()

            if (currentValue.isNotBlank() && currentValue.toLong() > maxLimit) {
                view.findViewById<TextInputEditText>(RememberR.id.etDiffHour).setText(maxLimit.toString())
                view.findViewById<TextInputEditText>(RememberR.id.etDiffHour).moveCursorToEnd()
            }

            updateDates()
        }

        // Ignores further clicks for 600 ms after a picker was opened
        var isBusy = false
        view.findViewById<LinearLayout>(RememberR.id.linStartDate).setOnClickListener {
            // The isBusy flag is a local captured by this listener and shared across its clicks.
            // MainScope runs on the main thread, so the check and the assignments do not
            // interleave with other clicks.
            MainScope().launch {
                if (isBusy) return@launch

                // A single updater wraps this fragment. Each picker type receives it through a
                // different adapter: ForwardCalendar, ForwardCalendarPlain, Calc1DateSelect or
                // Calc1DateSelectRelay.
                val callback = Calc1DateUpdater(this@DayCalculator1Ft)

                when {
                    useLunar -> {
                        // Read on each tap, so a changed picker style applies on the next tap
                        // without recreating the fragment.
                        val calendarPickerStyle = settings.loadAppShare().calendarPickerStyle
                        when (calendarPickerStyle) {
                            DEFAULT_PICKER_STYLE -> {
                                DatePickerMD2Dialog(requireActivity(), this@DayCalculator1Ft.startDate).apply {
                                    onDateSelected = ForwardCalendar(callback)
                                }.show()
                            }

                            1 -> {
                                LunarDatePickerMD2Dialog().apply {
                                    // The fragment's current startDate is assigned as the initial
                                    // selection before the dialog is shown.
                                    selectedCalendar = this@DayCalculator1Ft.startDate
                                    dateSelectedCallback = Calc1DateSelect(this@DayCalculator1Ft, callback)
                                }.showInFragment(this@DayCalculator1Ft)
                            }
                        }
                    }

                    else -> {
                        val calendarPickerStyle = settings.loadAppShare().calendarPickerStyle
                        when (calendarPickerStyle) {
                            DEFAULT_PICKER_STYLE -> {
                                DatePickerMD2Dialog(requireActivity(), this@DayCalculator1Ft.startDate).apply {
                                    onDateSelected = ForwardCalendarPlain(callback)
                                }.show()
                            }
                            1 ->{
                                DatePickerMD2DialogV2().apply {
                                    selectedCalendar = this@DayCalculator1Ft.startDate
                                    dateSelectedCallback = Calc1DateSelectRelay(this@DayCalculator1Ft, callback)
                                }.showInFragment(this@DayCalculator1Ft)
                            }
                        }

                    }
                }
                // The flag is set only after a picker has been launched. The delay suspends the
                // coroutine rather than blocking the UI thread.
                isBusy = true
                delay(600L)
                isBusy = false
            }
        }
    }
}
