/*
 * On click, it shows a confirm dialog with the custom image URL tip and no negative button. The
 * shared tipShown flag then blocks repeat clicks for 600 ms.
 */
package ui.setting.lab.listener

import android.view.View
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting.lab.LabAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.dialog.showConfirmDialog

class CustomImageClickListener(
        private val view: View,
        private val tipShown: Ref.BooleanRef,
        interval: Long,
        private val activity: LabAy) : View.OnClickListener {

    override fun onClick(view: View) {
        // 防止重复点击
        MainScope().launch {
            if (tipShown.element) {
                return@launch
            }
            activity.showConfirmDialog(message = activity.getString(R.string.module_lab_use_custom_image_url_tips), negativeText = null)
            // The flag is only set after the dialog call returns, and any listener holding the
            // same Ref is blocked too.
            tipShown.element = true
            delay(600L)
            tipShown.element = false
        }
    }
}
