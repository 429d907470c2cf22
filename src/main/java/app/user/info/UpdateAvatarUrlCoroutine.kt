/*
 * Saves a new avatar URL for a logged-in user on the server; only on a 200 status does it update
 * the cached user and post it with a success message.
 */
package app.user.info

import app.main.UserSession
import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.info.UserInfoVm
import com.torvinor.repository.entity.to.UserInfoTO

class UpdateAvatarUrlCoroutine(
    private val vm: UserInfoVm,
    private val imageUrl: String
) {

    suspend operator fun invoke() {
        if (!UserSession.isLoggedIn()) {
            return
        }

        val userInfoTO = UserInfoTO().apply {
            avatar = imageUrl
        }

        val res = vm.userDao.updateUserInfo(userInfoTO)

        if (res.status != 200) {
            return
        }
        UserSession.updateUser {
            avatar = imageUrl
        }
        // The user read back from the session already carries the new avatar, because updateUser
        // runs first.
        vm.updatedInfo.postValue(UserSession.currentUser())
        vm.errorMessage.postValue(AppData.context.getString(R.string.operation_success))
    }
}
