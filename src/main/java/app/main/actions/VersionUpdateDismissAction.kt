/*
 * Dismiss callback for the update prompt. It closes the dialog and writes app settings through
 * editAppShare with CheckVersionTimeUpdater, but launches nothing.
 */
package app.main.actions

import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.main.MainAy
import com.torvinor.repository.entity.dto.VersionInfoDTO

/**
 * 作用：关闭升级提示时，关闭弹窗并更新版本存储。
 * 参数：dialog（被点击的对话框）、mainAy（主页面）、versionInfo（版本信息）。
 * 返回值：无。
 */
class VersionUpdateDismissAction(
    private val mainAy: MainAy,
    private val versionInfo: VersionInfoDTO
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()

        mainAy.vm.getSettings().editAppShare(CheckVersionTimeUpdater)
    }
}
