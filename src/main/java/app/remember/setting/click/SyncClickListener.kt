/*
 * On a tap, casts the activity's lazily created view model to SettingVM and asks it to load the QQ
 * group list. A caller-supplied Ref.BooleanRef throttles this, so repeated taps within 600 ms
 * start no further loads.
 */
package app.remember.setting.click

import android.view.View
import com.torvinor.remember.ui.setting.SettingAy
import com.torvinor.remember.ui.setting.SettingVM
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SyncClickListener(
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
            (activity.viewModelLazy.value as SettingVM).loadQQGroupList()
            // The flag is set only after the load has been started, and the coroutine clears it
            // once 600 ms have passed.
            busy.element = true
            delay(600)
            busy.element = false
        }
    }
}
