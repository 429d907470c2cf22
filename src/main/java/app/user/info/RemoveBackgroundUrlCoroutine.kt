/*
 * Clears the home background URL on the server and, only on a 200 status, in the cached user, then
 * posts true to loading.
 */
package app.user.info

import app.main.UserSession
import com.torvinor.remember.ui.user.info.UserInfoVm
import com.torvinor.repository.entity.dto.UserInfoDTO
import com.torvinor.repository.entity.to.UserInfoTO

class RemoveBackgroundUrlCoroutine(private val vm: UserInfoVm) {

    /**
     * Reusable update action that blanks home_bg_url on the cached user DTO.
     */
    companion object ClearBgUrlAction : ((UserInfoDTO) -> Unit) {
        override fun invoke(me: UserInfoDTO) {
            me.home_bg_url = ""
        }
    }

    suspend operator fun invoke() {

        val userInfoTO = UserInfoTO().apply {
            home_bg_url = ""
        }

        val res = vm.userDao.updateUserInfo(userInfoTO)

        if (res.status != 200) {
            return
        }
        UserSession.updateUser(ClearBgUrlAction)

        vm.loading.postValue(true)
    }
}
