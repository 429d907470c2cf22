/*
 * Dialog button callback that swaps the current dialog for a WeChatRedeemDialog shown in the main
 * page, closing the current one first.
 */
package app.main.actions

import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.main.MainAy
import com.torvinor.remember.views.WeChatRedeemDialog

/**
 * 作用：先关闭当前对话框，再弹出兑换对话框。
 * 参数：dialog（被点击的按钮所属的对话框）、mainAy（主页面）。
 * 返回值：无。
 */
class WeChatRedeemAction(
    private val mainAy: MainAy
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
        WeChatRedeemDialog().showInActivity(mainAy)
    }
}
