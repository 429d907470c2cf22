package app.login.handlers

import com.torvinor.remember.ui.user.login.LoginVm

/**
 * Posts null to the view model's messages when invoked as a suspend callback.
 */
class SmsCodeFinishedHandler(private val loginVm: LoginVm) : suspend () -> Unit {
    override suspend operator fun invoke() {
        loginVm.messages.postValue(null)
    }
}
