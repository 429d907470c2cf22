/*
 * Starts the calendarInit service through Metro from the holder's activity, then shows a long
 * snackbar with the calendar-init message.
 */
package app.setting.reminder.callback

import android.os.Build
import lib.util.ext.showStyled
import com.google.android.material.snackbar.Snackbar
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.setting.notification.ReminderSettingAy

class CalendarInitAction(private val holder: ReminderSettingAy.InteractionHolder) : () -> Unit {
    override fun invoke() {
        holder.activity.let {
            val metro = Metro.with(it).path("/service/calendarInit")
            // From Android O (API 26) the service is launched in the foreground. Earlier versions
            // use a plain start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                metro.serviceLauncher().goForeground()
            } else {
                metro.serviceLauncher().go()
            }
            // The snackbar is shown on both branches, right after the launch call.
            Snackbar.make(holder.owner.contentView, holder.owner.getString(R.string.module_service_calendar_init_msg), Snackbar.LENGTH_LONG).showStyled()
        }
    }
}
