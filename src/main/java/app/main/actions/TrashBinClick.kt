/*
 * Drawer click listener that closes the drawer and then routes to the trash bin page. A shared
 * flag blocks repeat taps for 600 ms after one gets through.
 */
package app.main.actions

import android.view.View
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.main.MainAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TrashBinClick(
    private val v: View,
    private val throttleFlag: Ref.BooleanRef,
    // 未使用，节流时长固定为 600ms
    interval: Long,
    private val activity: MainAy
) : View.OnClickListener {
    override fun onClick(v: View?) {
        MainScope().launch {
            // 节流
            if (throttleFlag.element) return@launch

            activity.closeDrawerThen {
                Metro.with(activity).path("/day/trash-bin").go()
            }

            // Listeners sharing this holder throttle each other, so a tap on another entry within
            // the window is ignored as well.
            throttleFlag.element = true
            delay(600)
            throttleFlag.element = false
        }
    }
}
