/*
 * Fetches the user profile through the view model's API and, on a non-null result, resets reminder
 * state, records the sign-in, replaces local session data, starts migrating local records and
 * publishes the user; a null result changes nothing.
 */
package app.login.wechat

import app.main.UserSession
import app.festival.AppReminderHelper
import app.remote.api.UserApi
import com.torvinor.remember.ui.user.login4wechat.Login4WechatVm
import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.dto.UserInfoDTO
import com.umeng.analytics.MobclickAgent

class FetchUserInfoCoroutine(private val vm: Login4WechatVm) {

    suspend operator fun invoke() {
        val api = vm.repoA.value as UserApi
        val resp = api.getUserInfo() as NormalResponseDTO<*>
        val dto = resp.result as UserInfoDTO?
        if (dto != null) {
            AppReminderHelper.freshDate = null
            UserSession.saveUser(dto)
            MobclickAgent.onProfileSignIn(dto.id)
            UserSession.clearLocalData()
            // Stored again after clearLocalData so the user is written after the clear has run.
            UserSession.saveUser(dto)
            vm.launchTask { MigrateLocalDataCoroutine(vm, dto).invoke() }
            vm.userInfoLive.postValue(dto)
        }
    }
}
