/*
 * Sends the QQ profile from UserInfo to loginByQQ. On success it saves the result as the session
 * token, clears messages and calls launchLogin. On failure it posts the response message as an
 * error.
 */
package app.login.handlers

import app.auth.UserInfo
import app.main.UserSession
import com.torvinor.remember.ui.user.login.LoginVm
import com.torvinor.repository.entity.dto.AuthDTO
import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.to.QQAuthTO

suspend fun QqLoginTask(vm: LoginVm, authResult: UserInfo) {
	val resp: NormalResponseDTO<String> = vm.accountRepo.loginByQQ(QQAuthTO(authResult.uid, authResult.nickname, authResult.avatarUrl, authResult.unionId))

	// Only status 200 counts as success; any other status takes the error branch.
	if (resp.status == 200) {
		UserSession.saveToken(AuthDTO(resp.result.toString()))

		vm.messages.postValue(null)
		vm.launchLogin()

	} else {
		vm.errorMessage.postValue(resp.message)
	}
}
