package app.login.handlers

import com.afollestad.materialdialogs.MaterialDialog as ConfirmDialog
import com.torvinor.remember.ui.user.login.LoginAy

class LoginDismissHandler(private val activity: LoginAy) : Function1<ConfirmDialog, Unit> {
    override fun invoke(dialog: ConfirmDialog) {
        // Skips any data migration and goes straight to post-login navigation.
        LoginAy.navigateAfterLogin(activity)
    }
}
