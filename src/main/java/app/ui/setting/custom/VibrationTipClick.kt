/*
 * Click listener that shows a confirm dialog with the vibration tip message. It uses the same
 * BooleanRef guard as the other setting clicks, so a quick burst of taps opens a single dialog.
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

class VibrationTipClick(private val v: View, private val openDialog: BooleanRef, mLastClickTime: Long, private val settingAy: CustomSettingAy) : View.OnClickListener {

    override fun onClick(v: View?) {
        MainScope()
                .launch {
                    // ignore repeated clicks for 600 ms
                    if (openDialog.element) {
                        return@launch
                    }
                    // The flag is raised after the dialog call returns. The delay suspends rather
                    // than blocks, so the main thread stays free during those 600 ms.
                    settingAy.showConfirmDialog(message = settingAy.getString(R.string.module_setting_vibration_tips), negativeText = null)
                    openDialog.element = true
                    delay(600)
                    openDialog.element = false
                }
    }

}
