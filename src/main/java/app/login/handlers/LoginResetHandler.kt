/*
 * Dialog callback that launches MigrateNoneUserDataTask on the activity's view model.
 */
package app.login.handlers

import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.user.login.LoginAy

/**
 * Keeps the activity only to reach its loginVm when the dialog callback fires.
 */
class LoginResetHandler(private val activity: LoginAy) : Function1<MaterialDialog, Unit> {
    override fun invoke(dialog: MaterialDialog) {
        // the first parameter keeps its default value
        activity.loginVm.launchTask(action = MigrateNoneUserDataTask(activity.loginVm))
    }
}
