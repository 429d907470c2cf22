/*
 * Opens the VIP screen through Metro on click, started from the given layout and passing the
 * settings activity's REQUEST_OTHER code. It uses the same 600 ms repeat-tap guard as the other
 * navigation listeners.
 */
package app.setting.click

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.setting2.Setting2Ay
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VipNavClickListener(
    val view: View,
    val navigating: Ref.BooleanRef,
    interval: Long,
    val layout: ConstraintLayout,
    val settings: Setting2Ay
) : View.OnClickListener {
    override fun onClick(view: View?) {
        MainScope().launch {
            // ignore further clicks until the 600 ms delay has passed
            if (navigating.element) {
                return@launch
            }
            // Unlike the settings routes, this navigation starts from layout rather than settings,
            // and go() receives a request code.
            Metro.with(layout).path("/user/vip").go(
                settings.REQUEST_OTHER
            )
            navigating.element = true
            delay(600L)
            navigating.element = false
        }
    }
}
