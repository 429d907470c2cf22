/*
 * Opens the Backups screen through Metro routing when tapped. The caller supplies a Ref.BooleanRef
 * as a busy flag, and while it is set, repeated taps are dropped by every listener sharing that
 * Ref.
 */
package app.remember.setting.click

import android.view.View
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.setting.SettingAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BackupsClickListener(
    val view: View,
    val busy: Ref.BooleanRef,
    interval: Long,
    val activity: SettingAy
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        MainScope().launch {
            // Ignore repeated clicks until the 600 ms pause has passed
            if (busy.element) {
                return@launch
            }
            Metro.with(activity).path("/setting/backups").go()
            // The flag is raised after the route call and cleared by the coroutine after 600 ms,
            // so taps in between return early.
            busy.element = true
            delay(600)
            busy.element = false
        }
    }
}
