/*
 * Follows the same flow as the QQ login task but sends no unionId. It passes uid, nickname and
 * avatar URL to loginByWechat. Status 200 saves the result as the session token, clears messages
 * and calls launchLogin; any other status posts the response message as an error.
 */
package app.login.handlers

import app.auth.UserInfo
import app.main.UserSession
import com.torvinor.remember.ui.user.login.LoginVm
import com.torvinor.repository.entity.dto.AuthDTO
import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.to.WechatAuthTO

suspend fun wechatLoginTask(vm: LoginVm, authResult: UserInfo) {
	val resp: NormalResponseDTO<String> = vm.accountRepo
			.loginByWechat(
					WechatAuthTO(
							authResult.uid,
							authResult.nickname,
							authResult.avatarUrl
					)
			)

	if (resp.status == 200) {
		UserSession.saveToken(AuthDTO(resp.result.toString()))

		vm.messages.postValue(null)
		vm.launchLogin()

	} else {
		vm.errorMessage.postValue(resp.message)
	}
}
