/*
 * Receives QQ user info from the auth listener, logs it as JSON and starts the QQ login on the
 * login view model.
 */
package app.login.handlers

import app.auth.UserInfo
import app.ui.effect.JsonUtils
import com.torvinor.remember.ui.user.login.LoginAy
import common.util.ext.logD

class QqAuthResultHandler(private val loginAy: LoginAy) : (UserInfo) -> Unit {
    override fun invoke(userInfo: UserInfo) {
        logD(JsonUtils.toJson(userInfo))

        val loginVM = loginAy.loginVm
        // The launch named "doLogin4QQ" runs QqLoginTask, then calls qqLoginDoneTask, or calls
        // qqLoginErrorTask with the error passed to that lambda.
        loginVM.launch("doLogin4QQ", { QqLoginTask(loginVM, userInfo) }, { qqLoginDoneTask(loginVM) }, { qqLoginErrorTask(loginVM, it) })
    }
}
