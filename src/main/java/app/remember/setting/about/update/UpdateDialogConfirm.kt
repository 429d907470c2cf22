/*
 * Handles the confirm action of an update dialog by closing the dialog, saving the current date as
 * the last version-check time, and then calling AppLauncher with the about screen.
 */
package app.remember.setting.about.update

import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.setting.about.AboutAppAy
import com.torvinor.repository.entity.dto.VersionInfoDTO
import app.ui.effect.AppLauncher

class UpdateDialogConfirm(private val aboutAppAy: AboutAppAy, private val versionInfo: VersionInfoDTO) :
    ((MaterialDialog) -> Unit) {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()

        AboutAppAy.obtainViewModel(aboutAppAy).repository.value.editAppShare(CheckTimeStamper)

        AppLauncher.launch(aboutAppAy)
    }
}
