/*
 * Adds a calendar event whose title is prefixed with a relative-day phrase, but only when
 * AppUtils.isToday accepts the shared calendar's date.
 */
package app.calendar.events

import app.calendar.CalendarHelper
import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.DayDTO
import app.util.AppUtils
import java.util.Calendar
import kotlin.jvm.internal.Ref

/**
 * Prefixes the title with the day offset and adds a calendar event when the date passes the check
 */
class ReminderNotifier(
    private val myCalendar: Ref.ObjectRef<Calendar>,
    private val context: AppData,
    private val title: Ref.ObjectRef<String>,
    private val item: DayDTO,
    private val fromStr: String
) : Function1<Int, Unit> {

    override fun invoke(day: Int) {
        val app = AppData.context

        // Day 0 adds no prefix, 1 and 2 use fixed phrases, and any other value, for example 5, is
        // formatted into a template with "5"; every nonempty prefix ends with a space.
        val prefixText = when (day) {
            0 -> ""
            1 -> app.getString(R.string.module_calendar_reminder_tomorrow) + " "
            2 -> app.getString(R.string.module_calendar_reminder_the_day_after_tommorow) + " "
            else -> app.getString(R.string.module_calendar_reminder_days_after_today, day.toString()) + " "
        }

        val eventDate = myCalendar.element.time
        if (AppUtils.isToday(eventDate)) {
            // The event body joins the item's remark and fromStr with a newline.
            CalendarHelper.addEvent(
                context,
                StringBuilder().append(prefixText).append(title.element).toString(),
                item.remark + "\n" + fromStr,
                myCalendar.element.time.time
            )
        }
    }
}
