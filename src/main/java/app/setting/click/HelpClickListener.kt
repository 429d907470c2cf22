/*
 * Requests the "/app/web" route through Metro with the localized help title and a fixed URL,
 * guarded by the shared 600 ms click lock.
 */
package app.setting.click

import android.view.View
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.setting2.Setting2Ay
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HelpClickListener(
    private val view: View,
    private val clickLocked: Ref.BooleanRef,
    delayMillis: Long,
    private val activity: Setting2Ay
) : View.OnClickListener {
    override fun onClick(v: View) {
        MainScope().launch {
            if (clickLocked.element) return@launch

            Metro.with(activity).path("/app/web")
                .put(
                    "title", activity
                        .getString(R.string.nav_help)
                )
                .put("url", "https://support.qq.com/products/YOUR_PRODUCT_ID")
                .go()

            // The flag is set after go(), so a tap made while unlocked goes through and only later
            // taps are dropped until the 600 ms delay ends.
            clickLocked.element = true
            delay(600)
            clickLocked.element = false
        }
    }
}
