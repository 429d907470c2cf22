/*
 * Toggles the CalendarView's year picker on each tap: it closes the picker when it is visible and
 * otherwise opens it. It then holds the shared busy flag for 600 ms, so taps in between are
 * ignored.
 */
package com.torvinor.remember.ui.calendar

import android.view.View
import com.haibin.calendarview.CalendarView
import com.torvinor.remember.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CalendarViewToggleListener(private val view: View, private val busy: Ref.BooleanRef, gaps: Long, private val activity: CalendarActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // busy blocks repeated clicks for 600 ms
        MainScope().launch {
            if(busy.element) return@launch
            if (activity.findViewById<CalendarView>(R.id.calendarView).isYearSelectLayoutVisible) {
                activity.findViewById<CalendarView>(R.id.calendarView).closeYearSelectLayout()
            } else {
                // The picker opens at curYear, the year the calendar is showing now.
                activity.findViewById<CalendarView>(R.id.calendarView).let { it.showYearSelectLayout(it.curYear) }
            }
            busy.element = true
            delay(600)
            busy.element = false
        }
    }
}
