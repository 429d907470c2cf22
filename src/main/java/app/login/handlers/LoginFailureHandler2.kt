/*
 * Handles a failed login by posting the fixed fail text to errorMessage and clearing messages.
 */
package app.login.handlers

import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.login.LoginAy

/**
 * Takes a String so it fits a Function1<String, Unit> callback slot.
 */
class LoginFailureHandler2(private val activity: LoginAy) : Function1<String, Unit> {
    override fun invoke(error: String) {
        activity.loginVm.errorMessage.postValue(activity.getString(R.string.module_login_fail))
        activity.loginVm.messages.postValue(null)
    }
}
