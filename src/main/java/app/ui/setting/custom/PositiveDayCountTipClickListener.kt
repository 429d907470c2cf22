/*
 * Shows a confirm dialog explaining the positive-day-count first-day setting when clicked. Each
 * click runs in a new main-thread coroutine. If the shared busy flag is already set, the coroutine
 * ends without showing anything. Otherwise it shows the dialog and keeps the flag set for 600 ms,
 * so a double tap yields one dialog.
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

class PositiveDayCountTipClickListener(
    private val view: View,
    private val busy: BooleanRef,
    delay: Long,
    private val activity: CustomSettingAy
) : View.OnClickListener
{
    override fun onClick(view: View?)
    {
        MainScope().launch {
            // Ignore clicks while the previous one is still being handled
            if (busy.element)
                return@launch

            activity.apply {
                showConfirmDialog(
                    getString(R.string.module_setting_positive_num_day_count_first_day),
                    getString(R.string.module_setting_positive_num_day_count_first_day_tip),
                    negativeText = null
                )
            }

            // Keep the guard set for 600 ms to swallow repeated clicks
            busy.element = true
            delay(600)
            busy.element = false
        }
    }
}
