/*
 * Closes the dialog and applies MarkVersionCheckTime to the app settings, the same edit the update
 * action makes, but launches nothing.
 */
package app.main.actions2

import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.main3.Main3Ay
import com.torvinor.repository.entity.dto.VersionInfoDTO

class VersionDismissAction(
    private val activity: Main3Ay,
    private val versionInfo: VersionInfoDTO
) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
        activity.mainViewModel.appConfig.editAppShare(MarkVersionCheckTime)
    }

}
