/*
 * Shows a confirm dialog explaining the archived-day setting when its view is clicked. Each click
 * launches a main-thread coroutine. If the shared busy flag is already set, the coroutine returns
 * at once. Otherwise it shows the dialog and holds the flag for 600 ms. Listeners given the same
 * BooleanRef therefore block each other's clicks during that window.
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

class ArchivedDayClickListener(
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
                    getString(R.string.module_setting_show_archived_day),
                    getString(R.string.module_setting_show_archived_day_tip),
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
