/*
 * Binds WeChat to the signed-in account using the uid, nickname and avatar, with no union id.
 * Status 200 reloads user info and posts a success text; any other status posts the server's
 * message.
 */
package app.user.bind

import app.auth.UserInfo
import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.bind.UserBindVm
import com.torvinor.repository.entity.to.WechatAuthTO
import app.main.UserSession

internal suspend fun UserBindVm.bindWechatCoroutine(authResult: UserInfo) {
    if (!UserSession.isLoggedIn()) return
    val dto = api.bindWechat(WechatAuthTO(authResult.uid, authResult.nickname, authResult.avatarUrl))
    if (dto.status == 200) {
        loadUserInfo()
        errorMessage.postValue(AppData.context.getString(R.string.module_userinfo_bind_success))
    } else errorMessage.postValue(dto.message)
}
