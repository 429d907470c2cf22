/*
 * Header row of weekday labels. It inflates custom_week_bar as its children and labels them from
 * week_string_array, rotated to the chosen first weekday. It also marks the label of the selected
 * date as selected. preSelectedIndex remembers the last marked child, so only one label stays
 * selected.
 */
package com.torvinor.remember.ui.calendar

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.TextView
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.WeekBar
import com.torvinor.countdownday.R
import common.ktx.view.getAttrColor

class CustomWeekBar(context: Context?) : WeekBar(context) {
    private var preSelectedIndex = 0

    // fills the day labels for the given week start
    override fun onWeekStartChange(weekStart: Int) {
        val viewChildrenCount = childCount
        for (i in 0 until viewChildrenCount) {
            val view = getChildAt(i) as TextView
            // With weekStart 1, child i takes entry i. With 2, child i takes entry i + 1, and
            // child 6 wraps to entry 0. Any other value shifts the other way, so child 0 takes
            // entry 6.
            view.text = context.resources.getStringArray(R.array.week_string_array)[
                    when (weekStart) {
                        1 -> i
                        2 -> if (i == 6) 0 else i + 1
                        else -> if (i == 0) 6 else i - 1
                    }
            ]
        }
    }

    // moves the selection to the label of the selected date
    override fun onDateSelected(calendar: Calendar, weekStart: Int, isClick: Boolean) {
        getChildAt(preSelectedIndex).isSelected = false
        // Example: calendar.week 0 gives cal 1, which maps to child 0 with weekStart 1, child 6
        // with weekStart 2 and child 1 otherwise.
        val cal = calendar.week + 1
        var i = 0
        i = when (weekStart) {
            1 -> cal - 1
            2 -> if (cal == 1) 6 else cal - 2
            else -> if (cal == 7) 0 else cal
        }
        val currentSelectedView = getChildAt(i)
        currentSelectedView.isSelected = true
        preSelectedIndex = i
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_week_bar, this, true)
        setBackgroundColor(if(context != null) context.getAttrColor(R.attr.colorBg) else Color.WHITE)
    }
}
