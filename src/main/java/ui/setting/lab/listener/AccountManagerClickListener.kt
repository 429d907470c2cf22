/*
 * On click, it shows a tip whose action opens the account manager route through Metro. The shared
 * tipShown flag then blocks repeat clicks for 600 ms.
 */
package ui.setting.lab.listener

import android.view.View
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.setting.lab.LabAy
import app.util.AppUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AccountManagerClickListener(
        private val view: View,
        private val tipShown: Ref.BooleanRef,
        interval: Long,
        private val activity: LabAy) : View.OnClickListener {

    override fun onClick(view: View) {
        // 防止重复点击
        MainScope().launch {
            // The check and the set both run in main-thread coroutines, so a click during the 600
            // ms delay sees true and returns.
            if (tipShown.element) {
                return@launch
            }
            AppUtils.showTipWithAction(activity) {
                Metro.with(activity).path("/calendar/account/manager").go()
            }
            tipShown.element = true
            delay(600L)
            tipShown.element = false
        }
    }
}
