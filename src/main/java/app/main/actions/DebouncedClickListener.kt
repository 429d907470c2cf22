/*
 * Click listener that closes the activity's drawer and then shows a redeem dialog with WeChat,
 * Alipay and rate-us buttons, each wired to its own action. A BooleanRef passed in by the caller
 * guards against repeat clicks. A handled click sets it for 600 ms, and clicks that arrive
 * meanwhile return at once.
 */
package app.main.actions

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.main.MainAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DebouncedClickListener(
        private val view: View,
        private val clickGuard: Ref.BooleanRef,
        newWidth: Long,
        private val activity: MainAy,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // MainScope runs on the main dispatcher, so the guard is read and written on one thread.
        MainScope().launch {
            // Ignore further clicks for 600 ms after one is handled
            if (clickGuard.element) {
                return@launch
            }
            activity.closeDrawerThen {
                MaterialDialog(activity).apply {
                    cornerRadius(8f)
                    title(text = activity.getString(R.string.module_redeem_dialog_title))
                    message(text = activity.getString(R.string.module_redeem_dialog_content))
                    positiveButton(text = activity.getString(R.string.module_redeem_dialog_wechat), click = WeChatRedeemAction(activity))
                    negativeButton(text = activity.getString(R.string.module_redeem_dialog_alipay), click = AliPayDonateAction(activity))
                    neutralButton(text = activity.getString(R.string.module_setting_rate_us), click = DialogDismissAction(activity))
                }.show()
            }
            // The guard is raised as soon as closeDrawerThen returns. The dialog itself appears
            // whenever that method runs its block.
            clickGuard.element = true
            // The delay suspends instead of blocking, so the UI stays responsive during the 600 ms
            // window.
            delay(600L)
            clickGuard.element = false
        }
    }

}
