package app.user.vip.callbacks

import com.torvinor.remember.ui.user.vip.UserVipAy
import d.a.a.d

class LicenceValidateAction(private val activity: UserVipAy) : (d, CharSequence) -> Unit {
    /**
     * The entered text goes to getValidLicenceCall as is, without trimming.
     */
    override fun invoke(dialog: d, input: CharSequence) {
        val viewModel = activity.viewModel
        val action = input.toString()
        viewModel.launch(
            "getValidLicence",
            { viewModel.getValidLicenceCall(action) },
            { viewModel.getValidLicenceDone() },
            { viewModel.getValidLicenceError() }
        )
    }
}
