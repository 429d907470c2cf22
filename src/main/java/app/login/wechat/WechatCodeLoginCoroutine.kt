/*
 * Exchanges a WeChat authorization code for a token through the user API, stores it, then starts
 * the getUserInfo task, wired to the fetch, finish and error handlers.
 */
package app.login.wechat

import app.main.UserSession
import app.remote.api.UserApi
import com.torvinor.remember.ui.user.login4wechat.Login4WechatVm
import com.torvinor.repository.entity.dto.AuthDTO
import com.torvinor.repository.entity.dto.NormalResponseDTO

class WechatCodeLoginCoroutine(
    private val vm: Login4WechatVm,
    private val code: String
) {

    suspend operator fun invoke() {
        val api = vm.repoA.value as UserApi
        val response = api.getWechatAuthCode(code) as NormalResponseDTO<*>
        // Only status 200 counts as success; any other status posts an empty error message and
        // launches nothing.
        if (response.status == 200) {
            val authDto = AuthDTO(response.result.toString())
            // The token is saved before the user-info task is launched.
            UserSession.saveToken(authDto)
            vm.launch(
                "getUserInfo",
                { FetchUserInfoCoroutine(vm).invoke() },
                { UserInfoFinishHandler(vm).invoke() },
                { error -> UserInfoErrorHandler(vm).invoke(error) }
            )
        } else {
            vm.errorMessage.postValue("")
        }
    }
}
