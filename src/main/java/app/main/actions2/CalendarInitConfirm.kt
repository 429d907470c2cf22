/*
 * Dialog confirm handler: it closes the dialog and asks for calendar permission, and the
 * calendar-init service route starts only from that permission callback.
 */
package app.main.actions2

import app.util.AppUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.main3.Main3Ay

class CalendarInitConfirm(private val activity: Main3Ay) : (MaterialDialog) -> Unit {

    override fun invoke(it: MaterialDialog) {
        it.dismiss()
        AppUtils.requestCalendarPermission(activity) {
            Metro.with(activity)
                .path("/service/calendarInit")
                .serviceLauncher()
                .go()
        }
    }
}
