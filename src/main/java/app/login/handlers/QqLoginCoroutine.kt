/*
 * Logs in with an email and code; on status 200 it stores the result as an auth token and starts
 * the login flow.
 */
package app.login.handlers

import app.main.UserSession
import app.ui.helper.ViewTextHelper
import com.torvinor.remember.ui.user.login.LoginVm
import com.torvinor.repository.entity.dto.AuthDTO

suspend fun LoginVm.qqLogin(email: String, code: String) {
    ViewTextHelper.postNewVipEvent(messages)
    val result = accountRepo.loginByEmail(email, code)
    if (result.status == 200) {
        // The token is the string form of result.result, wrapped in AuthDTO before launchLogin
        // runs.
        UserSession.saveToken(AuthDTO(result.result.toString()))
        launchLogin()
    }
}
