/*
 * On click, hands D2 a lambda that deletes the calendar through CalendarHelper for settingsPage.
 * It then keeps running true for 600 ms, so clicks in that window return at the guard.
 */
package app.ui.dev.click

import android.view.View
import com.torvinor.remember.ui.setting.dev.DevAy
import app.calendar.CalendarHelper
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SecondDevActionClickListener(
    @JvmField val view: View,
    @JvmField val running: BooleanRef,
    interval: Long,
    @JvmField val settingsPage: DevAy,
) : View.OnClickListener {
    override fun onClick(view: View) {
        MainScope().launch {
            // Ignore clicks while the previous one is still inside its 600 ms window
            if (running.element) return@launch

            m.a.a.b.D2(settingsPage) {
                // deleteCalendar runs only if D2 invokes this lambda, and the 600 ms window starts
                // once D2 returns.
                CalendarHelper.deleteCalendar(settingsPage)
            }
            running.element = true
            delay(600)
            running.element = false
        }
    }
}
