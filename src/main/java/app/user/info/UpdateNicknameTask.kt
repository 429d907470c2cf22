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

	UserSession.updateUser {
		nickname = nickName
	}

	// Only a 200 status posts the session user to updatedInfo; the session nickname is set before
	// this check.
	if (msg.status == 200) {
		vm.updatedInfo.postValue(UserSession.currentUser())
	}
}
