/*
 * Drawer click listener that opens the festival page once the drawer has closed. Taps arriving
 * while the shared flag is set return early, which gives a 600 ms throttle.
 */
package app.main.actions

import android.view.View
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.main.MainAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FestivalClick(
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

            //跳转页面
            activity.closeDrawerThen {
                Metro.with(activity).path("/day/festival").go()
            }

            // The flag is raised only after the route request, so the accepted tap itself is never
            // blocked. It is cleared 600 ms later.
            throttleFlag.element = true
            delay(600)
            throttleFlag.element = false
        }
    }
}
