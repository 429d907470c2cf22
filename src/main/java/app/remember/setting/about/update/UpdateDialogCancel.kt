/*
 * Handles the cancel action of an update dialog by closing the dialog and then saving the current
 * date as the last version-check time through the view model's repository.
 */
package app.remember.setting.about.update

import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.setting.about.AboutAppAy
import com.torvinor.repository.entity.dto.VersionInfoDTO

class UpdateDialogCancel(private val aboutAppAy: AboutAppAy, private val versionInfo: VersionInfoDTO) :
    ((MaterialDialog) -> Unit) {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()

        AboutAppAy.obtainViewModel(aboutAppAy).repository.value.editAppShare(CheckTimeStamper)
    }
}
