package com.torvinor.remember.ui.calendar

import android.view.View
import android.view.animation.LinearInterpolator
import com.haibin.calendarview.CalendarLayout
import com.haibin.calendarview.CalendarView
import com.torvinor.remember.R
import d.i.a.f
import d.i.a.j
import d.i.a.k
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
            // There are three outcomes. If the layout's d() is false, only b() runs. Otherwise the
            // picker opens only when the view's d() is false. When both are true nothing changes,
            // but the click still starts the lockout.
            if (!activity.findViewById<CalendarLayout>(R.id.calendarLayout).d()) {
                activity.findViewById<CalendarLayout>(R.id.calendarLayout).b()
            } else if (!activity.findViewById<CalendarView>(R.id.calendarView).d()) {
                activity.updateYear(activity.findViewById<CalendarView>(R.id.calendarView).curYear)
                val calendarView = activity.findViewById<CalendarView>(R.id.calendarView)
                val year = activity.findViewById<CalendarView>(R.id.calendarView).curYear
                // open the year picker: expand the layout, hide the week pager and animate the views away
                val parentLayout = calendarView.g
                // b() runs only when the layout and its content exist and d() is false. In any
                // other state the layout is left as it is.
                if (parentLayout != null && parentLayout.h != null && !parentLayout.d()) {
                    calendarView.g.b()
                }
                calendarView.c.visibility = View.GONE
                calendarView.a.a0 = true
                val layout = calendarView.g
                if (layout != null) {
                    val content = layout.h
                    if (content != null) {
                        // Moves the content down by the layout height minus layout.d's height,
                        // e.g. 900 - 300 = 600 px.
                        content.animate().translationY((layout.height - layout.d.height).toFloat()).setDuration(220L)
                            .setInterpolator(LinearInterpolator()).setListener(f(layout))
                    }
                }
                // Slides f up by its own height, so it ends fully above where it started. j gets
                // the year read before any animation starts.
                calendarView.f.animate().translationY((-calendarView.f.height).toFloat())
                    .setInterpolator(LinearInterpolator()).setDuration(260L)
                    .setListener(j(calendarView, year))
                calendarView.b.animate().scaleX(0.0f).scaleY(0.0f).setDuration(260L)
                    .setInterpolator(LinearInterpolator()).setListener(k(calendarView))
            }
            // Set even when neither branch ran, so every accepted click starts the same 600 ms
            // lockout. delay suspends without blocking the main thread.
            busy.element = true
            delay(600)
            busy.element = false
        }
    }
}
