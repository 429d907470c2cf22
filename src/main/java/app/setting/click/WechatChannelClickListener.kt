/*
 * On tap, copies a fixed plain-text value to the clipboard, then shows a confirm dialog whose
 * confirm action hands off to AppLauncher.
 */
package app.setting.click

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting2.Setting2Ay
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.effect.AppLauncher
import app.ui.dialog.showConfirmDialog

class WechatChannelClickListener(
    private val view: View,
    private val clickLocked: Ref.BooleanRef,
    delayMillis: Long,
    private val activity: Setting2Ay
) : View.OnClickListener {
    override fun onClick(v: View) {
        MainScope().launch {
            if (clickLocked.element) return@launch

            (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                ClipData.newPlainText(null, "example_channel")
            )

            // The clipboard is filled before the dialog appears, so the text is already there when
            // confirming opens the other app; negativeText is passed as null.
            activity.showConfirmDialog(
                title = activity.getString(
                    R.string.module_setting_wx_channel_tips
                ),
                negativeText = null,
                onConfirm = {
                    AppLauncher.openWeChat(activity)
                }
            )

            // The 600 ms lock starts once the dialog is up, so a fast second tap cannot copy again
            // or stack another dialog.
            clickLocked.element = true
            delay(600)
            clickLocked.element = false
        }
    }
}
