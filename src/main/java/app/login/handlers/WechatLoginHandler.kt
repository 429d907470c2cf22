/*
 * Receives WeChat user info, logs it as JSON, and launches the WeChat login on the activity's view
 * model.
 */
package app.login.handlers

import app.auth.UserInfo
import app.ui.effect.JsonUtils
import com.torvinor.remember.ui.user.login.LoginAy
import common.util.ext.logD

class WechatLoginHandler(private val activity: LoginAy) : Function1<UserInfo, Unit> {
    override fun invoke(userInfo: UserInfo) {
        logD(JsonUtils.toJson(userInfo))
        // The launch labelled doLogin4Wechat runs wechatLoginTask, sends failures to
        // wechatLoginErrorTask, and runs WechatLoginCleanup when it finishes.
        activity.loginVm.launch(
            "doLogin4Wechat",
            action = { wechatLoginTask(activity.loginVm, userInfo) },
            fail = { wechatLoginErrorTask(activity.loginVm, it) },
            finish = WechatLoginCleanup(activity.loginVm)
        )
    }
}
