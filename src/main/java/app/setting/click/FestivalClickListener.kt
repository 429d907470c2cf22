/*
 * Requests the "/setting/festival" route through Metro on tap, then holds the shared clickLocked
 * flag true for 600 ms, so repeated taps in that window return early instead of requesting it
 * again.
 */
package app.setting.click

import android.view.View
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.setting2.Setting2Ay
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FestivalClickListener(
    private val view: View,
    private val clickLocked: Ref.BooleanRef,
    delayMillis: Long,
    private val activity: Setting2Ay
) : View.OnClickListener {
    override fun onClick(v: View) {
        MainScope().launch {
            if (clickLocked.element) return@launch

            Metro.with(activity).path("/setting/festival").go()

            clickLocked.element = true
            delay(600)
            clickLocked.element = false
        }
    }
}
