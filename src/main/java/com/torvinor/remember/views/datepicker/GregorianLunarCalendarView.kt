/*
 * Three NumberPicker wheels share the row equally and hold a year from 1901 to 2099, a month and a
 * day. setDate fills the wheels in order: year, then month, then day, because each wheel's range
 * depends on the ones before it. Any wheel change runs onWheelChanged. It refills the ranges,
 * turns the picked date into a solar Calendar with the time cleared, and hands it to the single
 * listener.
 */
package com.torvinor.remember.views.datepicker

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.nlf.calendar.Lunar
import com.nlf.calendar.LunarMonth
import com.nlf.calendar.LunarYear
import com.torvinor.countdownday.R
import common.ktx.view.getAttrColor
import core.utils.ext.clearTime
import java.util.Calendar

/**
 * The date pickers' wheels: year, month and day, counted in the solar calendar or in the lunar one
 * (leap months included, from lunar-java); each change reports the chosen day as a solar Calendar.
 */
class GregorianLunarCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnDateChangedListener {
        fun onDateChanged(e: DateChangedEvent)
    }

    class DateChangedEvent(val calendar: Calendar)

    val solarColor = context.getAttrColor(R.attr.colorPrimaryText)
    val lunarColor = context.getAttrColor(R.attr.colorSecondaryText)
    val highlightColor = context.getAttrColor(R.attr.colorAccent)

    private val yearPicker = NumberPicker(context)
    private val monthPicker = NumberPicker(context)
    private val dayPicker = NumberPicker(context)
    /**
     * This mode is read by every fill and by onWheelChanged. When true, the month wheel holds 1 to
     * 12. When false, the month wheel holds an index into lunarMonths.
     */
    private var isGregorian = true
    /**
     * Holds the chosen lunar year's months, leap months included, in LunarYear's order. It is
     * rebuilt by fillMonths in lunar mode and indexed by the month wheel's value.
     */
    private var lunarMonths = listOf<LunarMonth>()
    private var listener: OnDateChangedListener? = null

    init {
        orientation = HORIZONTAL
        for (picker in arrayOf(yearPicker, monthPicker, dayPicker)) {
            picker.wrapSelectorWheel = false
            // A change on any of the three wheels goes through the same refill-and-report path.
            picker.setOnValueChangedListener { _, _, _ -> onWheelChanged() }
            addView(picker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        yearPicker.minValue = 1901
        yearPicker.maxValue = 2099
    }

    fun setColor(textColor: Int, selectedColor: Int) {
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            for (picker in arrayOf(yearPicker, monthPicker, dayPicker)) picker.textColor = textColor
        }
        // The alpha byte is ANDed with 0x20 and the RGB is kept. For example, opaque 0xFF3366CC
        // becomes 0x203366CC, a faint tint behind the wheels.
        setBackgroundColor(selectedColor and 0x20FFFFFF)
    }

    fun setDate(calendar: Calendar, isGregorian: Boolean, anim: Boolean) {
        this.isGregorian = isGregorian
        if (isGregorian) {
            yearPicker.value = calendar.get(Calendar.YEAR)
            fillMonths()
            monthPicker.value = calendar.get(Calendar.MONTH) + 1
            fillDays()
            dayPicker.value = calendar.get(Calendar.DAY_OF_MONTH)
        } else {
            val lunar = Lunar.fromDate(calendar.time)
            yearPicker.value = lunar.year
            fillMonths()
            // indexOfFirst gives -1 when no month matches, and coerceAtLeast turns that into the
            // first month.
            monthPicker.value = lunarMonths.indexOfFirst { it.month == lunar.month }.coerceAtLeast(0)
            fillDays()
            dayPicker.value = lunar.day
        }
    }

    fun setOnDateChangedListener(listener: OnDateChangedListener) {
        this.listener = listener
    }

    private fun fillMonths() {
        val month = monthPicker.value
        monthPicker.displayedValues = null
        if (isGregorian) {
            monthPicker.minValue = 1
            monthPicker.maxValue = 12
        } else {
            // Negative month numbers are the leap months.
            lunarMonths = LunarYear.fromYear(yearPicker.value).months.filter { it.year == yearPicker.value }
            monthPicker.minValue = 0
            // Wheel values are indexes 0 to size-1 into lunarMonths. A year with a leap month has
            // 13 entries, so the range is 0 to 12.
            monthPicker.maxValue = lunarMonths.size - 1
            // Each label is the month number, with a leading * for a leap month. For example,
            // month -4 shows as *4.
            monthPicker.displayedValues = lunarMonths.map { (if (it.isLeap) "*" else "") + Math.abs(it.month) }.toTypedArray()
        }
        // NumberPicker clamps the restored value into the new range. For example, index 12 from a
        // leap year becomes 11 in a twelve-month year.
        monthPicker.value = month
    }

    private fun fillDays() {
        // The Calendar month is 0-based, hence the -1. The result is the real length of the month:
        // 29 for February 2024, 28 for February 2023.
        val max = if (isGregorian) {
            Calendar.getInstance().apply { clear(); set(yearPicker.value, monthPicker.value - 1, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH)
        } else {
            lunarMonths[monthPicker.value].dayCount
        }
        dayPicker.minValue = 1
        dayPicker.maxValue = max
    }

    private fun onWheelChanged() {
        // The ranges are refilled before the wheels are read, so a day past the new month's end is
        // clamped first. For example, 31 moved to February 2023 is read as 28.
        fillMonths()
        fillDays()
        val calendar = Calendar.getInstance().apply { clearTime() }
        if (isGregorian) {
            calendar.set(yearPicker.value, monthPicker.value - 1, dayPicker.value)
        } else {
            // The stored month number goes back to lunar-java for the solar conversion. For a leap
            // month, that number is negative.
            val solar = Lunar.fromYmd(yearPicker.value, lunarMonths[monthPicker.value].month, dayPicker.value).solar
            calendar.set(solar.year, solar.month - 1, solar.day)
        }
        listener?.onDateChanged(DateChangedEvent(calendar))
    }
}
