/*
 * Saves a new home background URL for a logged-in user on the server and, on a 200 status, in the
 * cached user, then posts true to loading.
 */
package app.user.info

import app.main.UserSession
import com.torvinor.remember.ui.user.info.UserInfoVm
import com.torvinor.repository.entity.to.UserInfoTO

class UpdateBackgroundUrlCoroutine(
    private val vm: UserInfoVm,
    private val imageUrl: String
) {

    suspend operator fun invoke() {
        if (!UserSession.isLoggedIn()) {
            return
        }

        val userInfoTO = UserInfoTO().apply {
            home_bg_url = imageUrl
            // Each new background also sets home_bg_setting to "30,0,100", on the server and in
            // the cache below.
            home_bg_setting = "30,0,100"
        }

        val res = vm.userDao.updateUserInfo(userInfoTO)

        if (res.status != 200) {
            return
        }
        UserSession.updateUser {
            home_bg_url = imageUrl
            home_bg_setting = "30,0,100"
        }
        vm.loading.postValue(true)
    }
}
