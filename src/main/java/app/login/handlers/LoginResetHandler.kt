package app.login.handlers

import com.afollestad.materialdialogs.MaterialDialog as ConfirmDialog
import com.torvinor.remember.ui.user.login.LoginAy

class LoginResetHandler(private val activity: LoginAy) : Function1<ConfirmDialog, Unit> {
    /**
     * Runs MigrateNoneUserDataTask through loginVm.launchTask instead of navigating away.
     */
    override fun invoke(dialog: ConfirmDialog) {
        // the first parameter keeps its default value
        activity.loginVm.launchTask(action = MigrateNoneUserDataTask(activity.loginVm))
    }
}
