/*
 * Fetches the signed-in user's profile, saves it to the session and reports the sign-in to Umeng
 * analytics. It then clears local data and resets the reminder date before starting a local-data
 * check.
 */
package app.login.handlers

import app.main.UserSession
import app.festival.AppReminderHelper
import com.torvinor.remember.ui.user.login.LoginVm
import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.dto.UserInfoDTO
import com.umeng.analytics.MobclickAgent

class UserInfoLoader(private val loginVm: LoginVm) : suspend () -> Unit {
    override suspend operator fun invoke() {
        val resp: NormalResponseDTO<UserInfoDTO> = loginVm.accountRepo.getUserInfo()
        // A null result returns here, so no session is saved and none of the later steps run.
        val userInfo: UserInfoDTO = resp.result ?: return

        UserSession.saveUser(userInfo)

        // 友盟
        MobclickAgent.onProfileSignIn(userInfo.id)

        // This runs after saveUser, so local data and freshDate are reset only once the new user
        // is stored.
        UserSession.clearLocalData()
        AppReminderHelper.freshDate = null

        // checkLocalData runs as a separate task on the view model and is not awaited here.
        loginVm.launchTask(action = { loginVm.checkLocalData() })
    }
}
