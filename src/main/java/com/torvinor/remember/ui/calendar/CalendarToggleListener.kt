package com.torvinor.remember.ui.calendar

import android.view.View
import com.haibin.calendarview.CalendarLayout
import com.haibin.calendarview.CalendarView
import com.torvinor.remember.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CalendarToggleListener(private val view: View, private val busy: Ref.BooleanRef, gaps: Long, private val activity: CalendarActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // busy blocks repeated clicks for 600 ms
        MainScope().launch {
            // The check here and the set below have no suspension point between them. Two clicks
            // queued on the main thread therefore cannot both get through.
            if(busy.element) return@launch
            // There are three outcomes. If the layout is not expanded, only expand() runs. Otherwise
            // the picker opens only when the year picker is not showing. When both are true nothing
            // changes, but the click still starts the lockout.
            if (!activity.findViewById<CalendarLayout>(R.id.calendarLayout).isExpand) {
                activity.findViewById<CalendarLayout>(R.id.calendarLayout).expand()
            } else if (!activity.findViewById<CalendarView>(R.id.calendarView).isYearSelectLayoutVisible) {
                activity.updateYear(activity.findViewById<CalendarView>(R.id.calendarView).curYear)
                val calendarView = activity.findViewById<CalendarView>(R.id.calendarView)
                val year = activity.findViewById<CalendarView>(R.id.calendarView).curYear
                // open the year picker
                calendarView.showYearSelectLayout(year)
            }
            // Set even when neither branch ran, so every accepted click starts the same 600 ms
            // lockout. delay suspends without blocking the main thread.
            busy.element = true
            delay(600)
            busy.element = false
        }
    }
}
