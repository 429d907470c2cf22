/*
 * Handles a cancelled bind by posting the bind-cancelled string as the page's error message and
 * null to its messages.
 */
package app.user.bind

import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.bind.UserBindAy

/**
 * 绑定取消回调函数
 */
class WechatBindCancelHandler(private val bindPage: UserBindAy) : () -> Unit {
    override fun invoke() {
        bindPage.viewModel.errorMessage.postValue(bindPage.getString(R.string.module_userinfo_bind_cancel))
        bindPage.viewModel.messages.postValue(null)
    }
}
