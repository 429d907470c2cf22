/*
 * Binds QQ to the signed-in account by sending the auth result's uid, nickname, avatar and union
 * id to the server. Status 200 reloads user info and posts a success text; any other status posts
 * the server's message.
 */
package app.user.bind

import app.auth.UserInfo
import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.bind.UserBindVm
import com.torvinor.repository.entity.to.QQAuthTO
import app.main.UserSession

internal suspend fun UserBindVm.bindQqCoroutine(authResult: UserInfo) {
    if (!UserSession.isLoggedIn()) return
    val qqAuthTo = QQAuthTO(authResult.uid, authResult.nickname, authResult.avatarUrl, authResult.unionId)
    val dto = api.bindQQ(qqAuthTo)
    if (dto.status == 200) {
        loadUserInfo()
        errorMessage.postValue(AppData.context.getString(R.string.module_userinfo_bind_success))
    } else errorMessage.postValue(dto.message)
}
