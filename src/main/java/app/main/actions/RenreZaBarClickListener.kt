/*
 * Handles taps on the RenreZaBar entry by closing the drawer and then opening the widget setting
 * page in non-edit mode, marked as opened from the app. Repeat taps are ignored for 600 ms through
 * a flag passed in by reference.
 */
package app.main.actions

import android.view.View
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.main.MainAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 关闭侧栏后打开生命进度条设置页的点击监听器（600ms内忽略重复点击）
 *
 * @property view [View]
 */
internal class RenreZaBarClickListener(
    val view: View,
    val runningFlag: Ref.BooleanRef,
    clickInterval: Long,
    val activity: MainAy
) : View.OnClickListener {

    override fun onClick(v: View) {
        MainScope().launch {
            if (runningFlag.element) return@launch
            activity.closeDrawerThen {
                Metro.with(activity)
                    .path("/setting/widget/day/renreZaBar")
                    .put("isEditMode", false)
                    .put("isFromApp", true)
                    .go()
            }
            // The flag stays set for 600 ms and is then cleared, so any tap in that window returns
            // at the check above.
            runningFlag.element = true
            delay(600)
            runningFlag.element = false
        }
    }
}
