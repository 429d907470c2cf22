/*
 * Handles a tap that starts creating a new day: it builds a DayDTO with a UUID-based id, an empty
 * title and the activity's selected date, then opens the /day/modify route through Metro. A shared
 * busy flag makes taps during the lockout do nothing.
 */
package com.torvinor.remember.ui.calendar

import android.view.View
import com.torvinor.metro.Metro
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.vo.DayVO
import app.util.AppUtils
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AddDayClickListener(private val view: View, private val busy: Ref.BooleanRef, gaps: Long, private val activity: CalendarActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // busy blocks repeated clicks for 600 ms
        MainScope().launch {
            if(busy.element) return@launch
            val dayDTO = DayDTO()
            dayDTO.oid = 0
            dayDTO.id = AppUtils.toIdString(UUID.randomUUID())
            dayDTO.title = ""
            dayDTO.sync = false
            // The new day's target_time is the date currently selected in the activity, as
            // formatted by AppUtils.formatDate.
            dayDTO.target_time = AppUtils.formatDate(activity.selectedCalendar.time)
            Metro.with(activity)
                .path("/day/modify")
                .put("day", DayVO(dayDTO))
                .go(activity.requestCode)
            // The flag is raised only after the route is opened, so the tap that passes the check
            // always navigates.
            busy.element = true
            delay(600)
            busy.element = false
        }
    }
}
