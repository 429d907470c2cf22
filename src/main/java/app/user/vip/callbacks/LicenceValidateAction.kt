/*
 * Input-dialog callback that treats the typed text as a licence code. It starts the view model's
 * "getValidLicence" job with GetValidLicenceCall, GetValidLicenceDone and GetValidLicenceError.
 */
package app.user.vip.callbacks

import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.user.vip.UserVipAy

class LicenceValidateAction(private val activity: UserVipAy) : (MaterialDialog, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, input: CharSequence) {
        val viewModel = activity.viewModel
        // The text is passed on as typed: there is no trimming, and empty input is not rejected
        // here.
        val action = input.toString()
        viewModel.launch(
            "getValidLicence",
            { viewModel.GetValidLicenceCall(action) },
            { viewModel.GetValidLicenceDone() },
            { viewModel.GetValidLicenceError(it) }
        )
    }
}
