/*
 * Dialog callback that redeems one licence. When invoked, it starts the view model's "useLicence"
 * job with the licence id and passes UseLicenceCall, UseLicenceDone and UseLicenceError to launch.
 */
package app.user.vip.callbacks

import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.user.vip.UserVipAy
import com.torvinor.repository.entity.dto.LicenceDTO

class LicenceUseAction(
    private val activity: UserVipAy,
    private val licence: LicenceDTO
) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        val viewModel = activity.viewModel
        // The id comes from the licence captured at construction.
        val id = licence.id
        viewModel.launch(
            "useLicence",
            { viewModel.UseLicenceCall(id) },
            { viewModel.UseLicenceDone() },
            { viewModel.UseLicenceError(it) }
        )
    }
}
