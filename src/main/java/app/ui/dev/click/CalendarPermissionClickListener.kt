/*
 * Shows a calendar permission confirmation dialog on click. After the dialog is dismissed, it
 * routes to the main screen and then starts the calendar initialisation service through Metro.
 */
package app.ui.dev.click

import android.view.View
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.setting.dev.DevAy
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.dialog.showConfirmDialog

class CalendarPermissionClickListener(
    private val view: View,
    private val flag: BooleanRef,
    delay: Long,
    private val activity: DevAy
) : View.OnClickListener {

    override fun onClick(v: View?) {
        MainScope().launch {
            // the shared flag swallows further clicks for 600 ms
            if (flag.element) return@launch
            val title = activity.getString(R.string.module_main_request_calendar_permission_title)
            val content = activity.getString(R.string.module_main_request_calendar_permission_content)

            // The navigation runs only in onDismiss, so it fires however the dialog closes. The
            // flag below is set right after the dialog is shown, not after it is dismissed.
            activity.showConfirmDialog(title, content,
                onDismiss = {
                    activity.runOnUiThread {
                        Metro.with(activity).path("/main3").go()
                        Metro.with(activity).path("/service/calendarInit").serviceLauncher().go()
                    }
                })

            flag.element = true
            delay(600)
            flag.element = false
        }
    }

}
