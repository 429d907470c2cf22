/*
 * Binds an email to the account with a verification code; on status 200 it saves the email to the
 * session and posts finishLive.
 */
package app.login.handlers

import app.main.UserSession
import app.ui.helper.ViewTextHelper
import com.torvinor.remember.ui.user.login.LoginVm

suspend fun LoginVm.bindAccount(email: String, code: String) {
    ViewTextHelper.postNewVipEvent(messages)
    val result = accountRepo.bindEmail(email, code)
    if (result.status == 200) {
        UserSession.updateUser {
            this.email = email
        }
        finishLive.postValue(true)
    }
}
