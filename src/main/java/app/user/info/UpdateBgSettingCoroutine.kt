/*
 * Saves a background setting string for a logged-in user on the server and, only on a 200 status,
 * in the cached user, then posts true to loading.
 */
package app.user.info

import app.main.UserSession
import com.torvinor.remember.ui.user.info.UserInfoVm
import com.torvinor.repository.entity.to.UserInfoTO

class UpdateBgSettingCoroutine(
    private val vm: UserInfoVm,
    private val bgSetting: String,
) {

    suspend operator fun invoke() {
        if (!UserSession.isLoggedIn()) {
            return
        }

        val userInfoTO = UserInfoTO().apply {
            home_bg_setting = bgSetting
        }

        val res = vm.userDao.updateUserInfo(userInfoTO)

        // Any other status returns quietly, with no message posted.
        if (res.status != 200) {
            return
        }
        UserSession.updateUser {
            home_bg_setting = bgSetting
        }
        vm.loading.postValue(true)
    }
}
