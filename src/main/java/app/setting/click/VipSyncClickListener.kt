/*
 * On click, asks the settings view model to load the QQ group list, and uses the navigating flag
 * to skip repeat taps for 600 ms.
 */
package app.setting.click

import android.view.View
import com.torvinor.remember.ui.setting.SettingVM
import com.torvinor.remember.ui.setting2.Setting2Ay
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VipSyncClickListener(
    val view: View,
    val navigating: Ref.BooleanRef,
    interval: Long,
    val settings: Setting2Ay
) : View.OnClickListener {
    override fun onClick(view: View?) {
        MainScope().launch {
            // ignore further clicks until the 600 ms delay has passed
            if (navigating.element) {
                return@launch
            }
            (settings.settingVmLazy.value as SettingVM).loadQQGroupList()
            navigating.element = true
            delay(600L)
            navigating.element = false
        }
    }
}
