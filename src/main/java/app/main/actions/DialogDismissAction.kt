/*
 * Dialog button callback that dismisses the dialog and then calls AppLauncher.launch with the main
 * page. It keeps no state of its own.
 */
package app.main.actions

import app.ui.effect.AppLauncher
import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.main.MainAy

/**
 * 作用：关闭对话框后调用 AppLauncher.launch。
 * 参数：dialog（被点击按钮所属的对话框）、mainAy（主页面）。
 * 返回值：无。
 */
class DialogDismissAction(
    private val mainAy: MainAy
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
        AppLauncher.launch(mainAy)
    }
}
