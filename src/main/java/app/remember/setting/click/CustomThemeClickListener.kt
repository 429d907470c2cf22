/*
 * Opens the custom theme settings screen on tap by sending Metro to the "/setting/custom" route
 * from a main-thread coroutine, with a shared busy flag debouncing taps.
 */
package app.remember.setting.click

import android.view.View
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.setting.SettingAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CustomThemeClickListener constructor(val view: View, clicked: Ref.BooleanRef, delay: Long, context: SettingAy) : View.OnClickListener {
    val busy = clicked
    val activity = context

    override fun onClick(v: View?) {
        // further clicks are ignored until 600 ms after a handled one
        MainScope().launch {
            // The flag is checked before navigating and set only afterwards, so a tap that arrives
            // while it is true does nothing.
            if (busy.element) return@launch
            activity.apply {
                Metro.with(activity).path("/setting/custom").go()
                busy.element = true
                delay(600)
                busy.element = false
            }
        }
    }
}
