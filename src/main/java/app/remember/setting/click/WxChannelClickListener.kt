/*
 * On tap, copies a fixed channel name to the clipboard and then shows a confirm dialog with the
 * module_setting_wx_channel_tips message. The dialog's confirm action calls
 * AppLauncher.openWeChat, and a shared busy flag debounces taps.
 */
package app.remember.setting.click

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import app.ui.effect.AppLauncher
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting.SettingAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.dialog.showConfirmDialog

class WxChannelClickListener constructor(val view: View, clicked: Ref.BooleanRef, delay: Long, context: SettingAy) : View.OnClickListener {
    val busy = clicked
    val activity = context

    override fun onClick(v: View?) {
        // further clicks are ignored until 600 ms after a handled one
        MainScope().launch {
            if (busy.element) return@launch
            activity.apply {
                val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The copy happens before the dialog, so the text is on the clipboard whether or
                // not the user confirms; the clip label is null.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, "example_channel"))
                // Only onConfirm launches the other app; no handler is given for the negative
                // side.
                activity.showConfirmDialog(message = getString(R.string.module_setting_wx_channel_tips), negativeText = null, onConfirm = {
                    AppLauncher.openWeChat(activity)
                })
                busy.element = true
                delay(600)
                busy.element = false
            }
        }
    }
}
