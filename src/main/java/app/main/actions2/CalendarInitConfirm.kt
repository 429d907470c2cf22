package app.main.actions2

import app.util.AppUtils
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.main3.Main3Ay
import d.a.a.d_2

class CalendarInitConfirm(private val activity: Main3Ay) : (d_2) -> Unit {

    override fun invoke(it: d_2) {
        // The dialog closes first. The calendar-init service is launched only from the
        // permission-check callback.
        it.dismiss()
        AppUtils.checkCalendarPermission(activity) {
            Metro.with(activity)
                .path("/service/calendarInit")
                .serviceLauncher()
                .go()
        }
    }
}
