package app.login.handlers

import app.auth.UserInfo
import app.log.Logger
import app.ui.effect.JsonUtils
import com.torvinor.remember.ui.user.login.LoginAy

class QqAuthResultHandler(private val loginAy: LoginAy) : (UserInfo) -> Unit {
    override fun invoke(userInfo: UserInfo) {
        // The whole auth result is logged as JSON before the QQ login is launched.
        Logger.info(JsonUtils.toJson(userInfo))

        val loginVM = loginAy.loginVm
        loginVM.launch("doLogin4QQ", QqLoginTask(loginVM, userInfo), QqLoginDoneTask(loginVM), QqLoginErrorTask(loginVM))
    }
}
