/*
 * Unless the shared BooleanRef shows a tap still being debounced, opens the sort-type dialog
 * through CustomSettingAy.showSortTypeDialog and then holds the flag for 600 ms.
 */
package app.ui.setting.custom

import android.view.View
import com.torvinor.remember.ui.setting.custom.CustomSettingAy
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SettingRefreshClick(
    val view: View,
    val busy: BooleanRef,
    interval: Long,
    val settingAy: CustomSettingAy
) : View.OnClickListener {

    override fun onClick(v: View?) {
        MainScope().launch {
            // Ignore taps while the previous click is still being debounced
            if (busy.element) {
                return@launch
            }
            CustomSettingAy.showSortTypeDialog(settingAy)
            // The flag is raised after the dialog call returns, and is cleared once the delay
            // ends.
            busy.element = true
            @Suppress("MagicNumber")
            delay(600L)
            busy.element = false
        }
    }
}
