/*
 * Handles a cancelled login by showing the cancel string as the error message and clearing the
 * pending dialog.
 */
package app.login.handlers

import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.login.LoginAy

class LoginCancelHandler(private val loginAy: LoginAy) : () -> Unit {
    override fun invoke() {
        loginAy.loginVm.errorMessage.postValue(loginAy.getString(R.string.module_login_cancel))
        // Posting null replaces the DialogConfig that the click listeners post before
        // authorization starts.
        loginAy.loginVm.messages.postValue(null)
    }
}
