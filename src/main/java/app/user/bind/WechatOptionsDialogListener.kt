/*
 * Routes a choice from the WeChat options dialog: index 0 launches an "unbindWechat" task on the
 * view model, whose finish step clears messages, and index 1 calls bindWechat on the activity.
 */
package app.user.bind

import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.user.bind.UserBindAy

internal class WechatOptionsDialogListener(
        private val bindActivity: UserBindAy
) : (MaterialDialog, Int, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        when (index) {
            0 -> {
                val vm = bindActivity.viewModel
                vm.launch("unbindWechat", { vm.unbindWechatCoroutine() }, { vm.unbindWechatFinishCoroutine() })
            }
            1 -> bindActivity.bindWechat()
        }
    }
}
