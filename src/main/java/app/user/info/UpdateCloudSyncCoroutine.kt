/*
 * Turns cloud sync on or off for a logged-in user: it sends the flag to the server, then mirrors
 * it into the cached user and posts a success message.
 */
package app.user.info

import app.main.UserSession
import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.info.UserInfoVm
import com.torvinor.repository.entity.to.UserInfoTO

class UpdateCloudSyncCoroutine(
    private val vm: UserInfoVm,
    private val isSync: Boolean
) {

    suspend operator fun invoke() {
        // Not logged in: returns without calling the server or posting anything.
        if (!UserSession.isLoggedIn()) {
            return
        }

        val userInfoTO = UserInfoTO().apply {
            cloudsync = isSync
        }

        val res = vm.userDao.updateUserInfo(userInfoTO)

        if (res.status != 200) {
            return
        }
        // The cached flag is set, and the message shown, only on a 200 response.
        UserSession.updateUser {
            cloudsync = isSync
        }
        vm.errorMessage.postValue(AppData.context.getString(R.string.operation_success))
    }
}
