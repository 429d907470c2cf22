package app.main.actions2

import com.torvinor.remember.ui.main3.Main3Ay
import com.torvinor.repository.entity.dto.VersionInfoDTO
import d.a.a.d_2

class VersionDismissAction(
    private val activity: Main3Ay,
    private val versionInfo: VersionInfoDTO
) : (d_2) -> Unit {

    /**
     * The stored version info is updated as in an update, but the store is not opened.
     */
    override fun invoke(dialog: d_2) {
        dialog.dismiss()
        activity.viewModel.versionRepo().update(ClearVersionInfo)
    }

}
