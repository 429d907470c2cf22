/*
 * On a successful WeChat login, logs the user info as JSON through logD and hands it to the view
 * model to bind WeChat.
 */
package app.user.bind

import app.auth.UserInfo
import app.ui.effect.JsonUtils
import com.torvinor.remember.ui.user.bind.UserBindAy
import common.util.ext.logD

/**
 * 微信登录绑定成功回调函数
 */
class WechatBindResultHandler(private val bindPage: UserBindAy) : (UserInfo) -> Unit {
    override fun invoke(context: UserInfo) {
        logD(JsonUtils.toJson(context))
        bindPage.viewModel.bindWechat(context)
    }
}
