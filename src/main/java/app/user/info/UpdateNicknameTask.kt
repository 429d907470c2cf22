package app.user.info

import app.main.UserSession
import com.torvinor.remember.ui.user.info.UserInfoVm
import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.to.UserInfoTO

suspend fun UpdateNicknameTask(vm: UserInfoVm, nickName: String) {
	if (!UserSession.isLoggedIn()) return

	val msg: NormalResponseDTO<Any> = vm.apiOf().updateUserInfo(UserInfoTO().also {
		it.nickname = nickName
	})

	// Only a 200 status sets the session nickname and posts the session user to updatedInfo.
	if (msg.status == 200) {
		UserSession.updateUser {
			nickname = nickName
		}
		vm.updatedInfo.postValue(UserSession.currentUser())
	}
}
