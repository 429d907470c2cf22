/*
 * Opens the Lab screen through Metro routing when tapped. It uses a caller-supplied Ref.BooleanRef
 * as a busy flag, so taps arriving while that flag is set are ignored.
 */
package app.remember.setting.click

import android.view.View
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.setting.SettingAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LabClickListener(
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
            Metro.with(activity).path("/setting/lab").go()
            // The flag is set after the route call and reset when the 600 ms delay finishes. Each
            // tap launches its own MainScope coroutine.
            busy.element = true
            delay(600)
            busy.element = false
        }
    }
}
