/*
 * Opens the Reminder settings screen through Metro routing when tapped. A Ref.BooleanRef from the
 * caller serves as a busy flag, and taps during the 600 ms window after a navigation are dropped.
 */
package app.remember.setting.click

import android.view.View
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.setting.SettingAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ReminderClickListener(
    val view: View,
    val busy: Ref.BooleanRef,
    interval: Long,
    val activity: SettingAy
) : View.OnClickListener {
    override fun onClick(v: View?) {
        MainScope().launch {
            // Ignore repeated clicks until the 600 ms pause has passed
            if (busy.element) {
                return@launch
            }
            Metro.with(activity).path("/setting/reminder").go()
            // The flag is raised after navigation is requested and cleared when the delay ends.
            // Any listener holding the same Ref sees it.
            busy.element = true
            delay(600)
            busy.element = false
        }
    }
}
