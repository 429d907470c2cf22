package app.remember.setting.about.update

import com.torvinor.remember.ui.setting.about.AboutAppAy
import com.torvinor.repository.entity.dto.VersionInfoDTO
import d.a.a.d_2

class UpdateDialogCancel(private val aboutAppAy: AboutAppAy, private val versionInfo: VersionInfoDTO) :
    ((d_2) -> Unit) {
    override fun invoke(dialog: d_2) {
        dialog.dismiss()

        // Declining still records the check time, exactly as confirming does.
        AboutAppAy.obtainViewModel(aboutAppAy).repository.value.update(CheckTimeStamper)
    }
}
