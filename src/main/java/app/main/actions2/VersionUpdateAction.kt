/*
 * Closes the dialog, applies MarkVersionCheckTime to the app settings as the dismiss action does,
 * then calls AppLauncher.launch with the activity.
 */
package app.main.actions2

import app.ui.effect.AppLauncher
import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.main3.Main3Ay
import com.torvinor.repository.entity.dto.VersionInfoDTO

class VersionUpdateAction(
    private val activity: Main3Ay,
    private val versionInfo: VersionInfoDTO
) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
        activity.mainViewModel.appConfig.editAppShare(MarkVersionCheckTime)
        AppLauncher.launch(activity)
    }

}
