/*
 * Handles a failed login by showing the fixed fail string as the error message, then posting null
 * to messages.
 */
package app.login.handlers

import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.login.LoginAy

class LoginFailureHandler(private val loginAy: LoginAy) : (String) -> Unit {
    override fun invoke(message: String) {
        loginAy.loginVm.errorMessage.postValue(loginAy.getString(R.string.module_login_fail))
        loginAy.loginVm.messages.postValue(null)
    }
}
