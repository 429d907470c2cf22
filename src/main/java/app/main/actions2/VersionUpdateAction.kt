package app.main.actions2

import app.ui.effect.AppLauncher
import com.torvinor.remember.ui.main3.Main3Ay
import com.torvinor.repository.entity.dto.VersionInfoDTO
import d.a.a.d_2

class VersionUpdateAction(
    private val activity: Main3Ay,
    private val versionInfo: VersionInfoDTO
) : (d_2) -> Unit {

    /**
     * The dialog is dismissed and the stored version info updated before the store opens.
     */
    override fun invoke(dialog: d_2) {
        dialog.dismiss()
        activity.viewModel.versionRepo().update(ClearVersionInfo)
        AppLauncher.openStore(activity)
    }

}
