/*
 * Dialog dismiss callback that passes the activity to LoginAy.navigateAfterLogin; the dialog
 * argument goes unused.
 */
package app.login.handlers

import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.user.login.LoginAy

class LoginDismissHandler(private val activity: LoginAy) : Function1<MaterialDialog, Unit> {
    override fun invoke(dialog: MaterialDialog) {
        LoginAy.navigateAfterLogin(activity)
    }
}
