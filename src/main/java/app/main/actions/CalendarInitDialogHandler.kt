/*
 * Dialog button action that dismisses the dialog and asks for calendar permission. When the
 * permission callback runs, it launches the "/service/calendarInit" service through Metro.
 */
package app.main.actions

import app.util.AppUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.main.MainAy

class CalendarInitDialogHandler(private val activity: MainAy) : (MaterialDialog) -> Unit {
    override fun invoke(view: MaterialDialog) {
        view.dismiss()
        AppUtils.requestCalendarPermission(activity) {
            Metro.with(activity)
                    .path("/service/calendarInit")
                    .serviceLauncher()
                    .go()
        }
    }
}
