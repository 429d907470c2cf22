/*
 * Handles taps on the help entry by closing the drawer and then opening the in-app web page with
 * the help title and the support URL. A flag passed in by reference blocks repeated taps for 600
 * ms after a tap is handled.
 */
package app.main.actions

import android.view.View
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.main.MainAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 关闭侧栏后打开帮助页的点击监听器（600ms内忽略重复点击）
 *
 * @property view [View]
 */
internal class HelpClickListener internal constructor(
    val view: View,
    val runningFlag: Ref.BooleanRef,
    clickInterval: Long,
    val activity: MainAy
) : View.OnClickListener {

    override fun onClick(v: View?) {
        MainScope().launch {
            // A tap that arrives within 600 ms of a handled one sees the flag still set and
            // returns without navigating.
            if (runningFlag.element) return@launch
            activity.closeDrawerThen {
                Metro.with(activity)
                    .path("/app/web")
                    .put("title", activity.getString(R.string.nav_help))
                    .put("url", "https://support.example/products/100000")
                    .go()
            }
            runningFlag.element = true
            delay(600)
            runningFlag.element = false
        }
    }
}
