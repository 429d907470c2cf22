/*
 * Deletes calendar events that match a fixed title through CalendarHelper on click, using the same
 * 600 ms guard on the shared flag.
 */
package app.ui.dev.click

import android.view.View
import app.calendar.CalendarHelper
import com.torvinor.remember.ui.setting.dev.DevAy
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BirthdayReminderClickListener(
    private val view: View,
    private val flag: BooleanRef,
    delay: Long,
    private val activity: DevAy
) : View.OnClickListener {

    override fun onClick(v: View?) {
        MainScope().launch {
            // the shared flag swallows further clicks for 600 ms
            if (flag.element) return@launch
            activity.runOnUiThread {
                // The coroutine is already on the main thread, so this runs inline and the
                // deletion finishes before the flag is set.
                CalendarHelper.deleteEventsByTitle(activity, "我的生日")
            }
            flag.element = true
            delay(600)
            flag.element = false
        }
    }

}
