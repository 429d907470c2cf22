/*
 * Shows a WeChat list dialog with unbind and rebind entries when the view is clicked, and hands
 * the chosen entry to WechatOptionsDialogListener. A boolean ref owned by the caller blocks a new
 * dialog for 600 ms after each one opens.
 */
package app.user.bind

import android.view.View
import app.util.AppUtils
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.bind.UserBindAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class WechatBindClickListener2(
        private val clickedView: View,
        private val clickedFlag: Ref.BooleanRef,
        interval: Long,
        private val bindActivity: UserBindAy
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Each click starts a new coroutine on the main dispatcher, so every click runs its check
        // and its flag update on the same thread.
        MainScope().launch {
            // ignore repeated clicks until the 600 ms delay below has passed
            if (clickedFlag.element) return@launch
            AppUtils.showListDialog(
                    activity = bindActivity,
                    title = bindActivity.getString(R.string.module_userinfo_wechat),
                    items = listOf(
                            bindActivity.getString(R.string.module_userinfo_unbind_wechat),
                            bindActivity.getString(R.string.module_userinfo_rebind_wechat)
                    ),
                    itemSelected = WechatOptionsDialogListener(
                            bindActivity = bindActivity
                    )
            )
            // No suspension falls between the check and this line, so a second click's coroutine
            // cannot run until after the flag is true, and it then returns early.
            clickedFlag.element = true
            delay(600L)
            // Clearing the flag lets the next click open the dialog again.
            clickedFlag.element = false
        }
    }
}
