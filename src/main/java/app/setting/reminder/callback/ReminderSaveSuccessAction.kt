/*
 * Runs after reminder settings are saved. It deletes the calendar through CalendarHelper using the
 * holder's activity, then shows a short success snackbar.
 */
package app.setting.reminder.callback

import app.calendar.CalendarHelper
import lib.util.ext.showStyled
import com.google.android.material.snackbar.Snackbar
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting.notification.ReminderSettingAy

class ReminderSaveSuccessAction(private val holder: ReminderSettingAy.InteractionHolder) : () -> Unit {
    override fun invoke() {
        CalendarHelper.deleteCalendar(holder.activity)
        Snackbar.make(holder.owner.contentView, R.string.operation_success, Snackbar.LENGTH_SHORT).showStyled()
    }
}
