/*
 * Writes the calendar-style name at the given index into the activity's tvCalendarStyleValue
 * label; an index outside calendarList throws IndexOutOfBoundsException.
 */
package app.ui.setting.custom

import android.widget.TextView
import com.torvinor.remember.R
import com.torvinor.remember.ui.setting.custom.CustomSettingAy

class CalendarStyleTextUpdater(
    private val calendarList: ArrayList<String>,
    private val settingAy: CustomSettingAy
) : Function1<Int, Unit>
{
    override fun invoke(index: Int) {
        settingAy.findViewById<TextView>(R.id.tvCalendarStyleValue).apply {
            text = calendarList[index]
        }
    }

}
