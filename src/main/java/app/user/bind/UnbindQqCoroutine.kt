/*
 * Unbinds QQ on the server after ViewTextHelper.postNewVipEvent is called on messages. Status 200
 * reloads user info and posts a success text; otherwise the server's message is posted.
 */
package app.user.bind

import app.ui.helper.ViewTextHelper
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.bind.UserBindVm
import app.main.UserSession

internal suspend fun UserBindVm.unbindQqCoroutine() {
    if (!UserSession.isLoggedIn()) return
    ViewTextHelper.postNewVipEvent(messages)
    val dto = api.unbindQQ()
    if (dto.status == 200) {
        loadUserInfo()
        errorMessage.postValue(mContext.getString(R.string.base_action_success, mContext.getString(R.string.module_userinfo_unbind_qq)))
    } else errorMessage.postValue(dto.message)
}
