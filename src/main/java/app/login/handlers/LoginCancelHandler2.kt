/*
 * Handles a cancelled login by posting the cancel text to errorMessage and clearing messages.
 */
package app.login.handlers

import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.login.LoginAy

/**
 * Implements Function0 so it can serve as a no-argument callback.
 */
class LoginCancelHandler2(private val activity: LoginAy) : Function0<Unit> {
    override fun invoke() {
        activity.loginVm.errorMessage.postValue(activity.getString(R.string.module_login_cancel))
        activity.loginVm.messages.postValue(null)
    }
}
