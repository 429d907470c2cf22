/*
 * Shows a confirm dialog about the default left-time format, with title and message from string
 * resources and no negative-button text, then blocks repeat taps for 600 ms. The block uses the
 * BooleanRef supplied by the caller, so every listener holding the same ref stays idle while the
 * flag is set.
 */
package app.ui.setting.custom

import android.view.View
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting.custom.CustomSettingAy
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.dialog.showConfirmDialog

class LeftTimeFormatClick(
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

            val title = settingAy.getString(R.string.module_day_modify_left_time_format_default)
            val message = settingAy.getString(R.string.module_day_modify_left_time_format_default_tip)
            settingAy.showConfirmDialog(title, message, negativeText = null)

            // The flag is raised only after the dialog call returns, and is cleared once the delay
            // ends.
            busy.element = true

            @Suppress("MagicNumber")
            delay(600L)

            busy.element = false
        }
    }
}
