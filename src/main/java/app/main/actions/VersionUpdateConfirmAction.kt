/*
 * Confirm callback for the update prompt. It dismisses the dialog, writes app settings through
 * editAppShare with CheckVersionTimeUpdater, then calls AppLauncher.launch.
 */
package app.main.actions

import app.ui.effect.AppLauncher
import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.main.MainAy
import com.torvinor.repository.entity.dto.VersionInfoDTO

/**
 * 作用：确认升级提示时，先关闭弹窗，再更新版本存储，最后调用 AppLauncher.launch。
 * 参数：dialog（被点击的对话框）、mainAy（主页面）、versionInfo（版本信息）。
 * 返回值：无。
 */
class VersionUpdateConfirmAction(
    private val mainAy: MainAy,
    private val versionInfo: VersionInfoDTO
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()

        // This is the same settings write the dismiss action makes, so the stored state matches
        // whichever button is pressed.
        mainAy.vm.getSettings().editAppShare(CheckVersionTimeUpdater)

        AppLauncher.launch(mainAy)
    }
}
