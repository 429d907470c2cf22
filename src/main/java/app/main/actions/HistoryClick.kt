/*
 * Drawer click listener that closes the drawer and then routes to the history list. The boolean
 * holder passed in is shared state that suppresses taps for 600 ms after an accepted one.
 */
package app.main.actions

import android.view.View
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.main.MainAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HistoryClick(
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
                Metro.with(activity).path("/day/history/list").go()
            }

            // A tap at 0 ms raises the flag, and a tap at 400 ms sees it raised and returns. The
            // flag drops at 600 ms.
            throttleFlag.element = true
            delay(600)
            throttleFlag.element = false
        }
    }
}
