/*
 * Copies the current user's qquid to the system clipboard when clicked and builds a snackbar for
 * it. It then keeps running true for 600 ms, so the guard drops repeat clicks in that window.
 */
package app.ui.dev.click

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.torvinor.remember.ui.setting.dev.DevAy
import app.main.UserSession
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CopyQqIdClickListener(
    @JvmField val view: View,
    @JvmField val running: BooleanRef,
    interval: Long,
    @JvmField val settingsPage: DevAy,
) : View.OnClickListener {
    override fun onClick(view: View) {
        MainScope().launch {
            // Ignore clicks while the previous one is still inside its 600 ms window
            if (running.element) return@launch

            // With no current user or a null qquid, an empty string is still copied rather than
            // the copy being skipped.
            val qqId = UserSession.currentUser()?.qquid ?: ""

            val clipboardManager = settingsPage.getSystemService("clipboard") as ClipboardManager
            // The clip label is null, so only the clip text carries qqId.
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, qqId))
            val snackbar = Snackbar.make(settingsPage.contentView, "获取QQId成功", Snackbar.LENGTH_SHORT)
            m.a.a.b.d3(snackbar, 0, 1)

            // running is raised only after the clipboard write and the d3 call return.
            running.element = true
            delay(600)
            running.element = false
        }
    }
}
