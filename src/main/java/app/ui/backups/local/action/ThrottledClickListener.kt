/*
 * Starts a backup when the view is clicked and ignores further clicks for 600 ms after one is
 * accepted. Each click runs in a new main-thread coroutine, so the busy flag is read and set on
 * one thread.
 */
package app.ui.backups.local.action

import android.view.View
import com.torvinor.remember.ui.setting.backups.local.LocalBackupsAy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ThrottledClickListener(private val target: View, private var busy: Boolean, interval: Long, private val fragment: LocalBackupsAy) : View.OnClickListener {
    override fun onClick(p0: View?) {
        MainScope().launch {
            // ignore clicks while the previous one is still inside the throttle window
            if(busy){
                return@launch
            }
            fragment.viewModel.launchTask{ createBackupsFile(fragment.viewModel)}
            busy = true
            // busy stays true for the length of this delay, which sets the throttle window.
            delay(600L)
            busy = false
        }
    }
}
