package app.remember.setting.about.update

import com.torvinor.remember.ui.setting.about.AboutAppAy
import com.torvinor.repository.entity.dto.VersionInfoDTO
import app.ui.effect.AppLauncher
import d.a.a.d_2

class UpdateDialogConfirm(private val aboutAppAy: AboutAppAy, private val versionInfo: VersionInfoDTO) :
    ((d_2) -> Unit) {
    override fun invoke(dialog: d_2) {
        // Dismissing and recording the check time happen before the launcher opens, the same first
        // two steps as cancelling.
        dialog.dismiss()

        AboutAppAy.obtainViewModel(aboutAppAy).repository.value.update(CheckTimeStamper)

        AppLauncher.open(aboutAppAy, null, 1)
    }
}
