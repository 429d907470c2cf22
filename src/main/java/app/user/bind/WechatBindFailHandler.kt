/*
 * Handles a failed bind by posting the fixed bind-failed string as the page's error message, then
 * posting null to the page's messages.
 */
package app.user.bind

import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.bind.UserBindAy

/**
 * 绑定失败回调函数
 */
class WechatBindFailHandler(private val bindPage: UserBindAy) : (String) -> Unit {
    override fun invoke(context: String) {
        bindPage.viewModel.errorMessage.postValue(bindPage.getString(R.string.module_userinfo_bind_fail))
        bindPage.viewModel.messages.postValue(null)
    }
}
