/*
 * Opens the lab settings screen through Metro on click, with a 600 ms guard against repeated taps.
 */
package app.setting.click

import android.view.View
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.setting2.Setting2Ay
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LabNavClickListener(
    val view: View,
    val navigating: Ref.BooleanRef,
    interval: Long,
    val settings: Setting2Ay
) : View.OnClickListener {
    override fun onClick(view: View?) {
        MainScope().launch {
            // ignore further clicks until the 600 ms delay has passed
            if (navigating.element) {
                // A tap while the flag is true still launches a coroutine, which ends here without
                // navigating.
                return@launch
            }
            Metro.with(settings).path("/setting/lab").go()
            navigating.element = true
            delay(600L)
            navigating.element = false
        }
    }
}
