/*
 * Opens the VIP screen through Metro routing when tapped. A caller-supplied Ref.BooleanRef acts as
 * a busy flag, so taps arriving within 600 ms of a navigation are ignored.
 */
package app.remember.setting.click

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.setting.SettingAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VipClickListener(
    val view: View,
    val busy: Ref.BooleanRef,
    interval: Long,
    val layout: ConstraintLayout,
    val activity: SettingAy
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        MainScope().launch {
            // Ignore repeated clicks until the 600 ms pause has passed
            if (busy.element) {
                return@launch
            }
            // Routing starts from the supplied ConstraintLayout rather than from the activity, and
            // the activity's requestUnused value is passed to go.
            Metro.with(layout).path("/user/vip").go(activity.requestUnused)
            // The flag is raised after go is called and reset by this coroutine when the delay
            // ends.
            busy.element = true
            delay(600)
            busy.element = false
        }
    }
}
