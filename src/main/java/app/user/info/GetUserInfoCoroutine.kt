/*
 * Posts the cached user at once, then, when logged in, refreshes it from the server, caching and
 * posting the result.
 */
package app.user.info

import app.main.UserSession
import com.torvinor.remember.ui.user.info.UserInfoVm

class GetUserInfoCoroutine(private val vm: UserInfoVm) {

    suspend operator fun invoke() {
        vm.userInfo.postValue(UserSession.currentUser())

        if (!UserSession.isLoggedIn()) {
            return
        }

        // 获取最新的用户信息
        val userInfo = vm.userDao.getUserInfo().result
        // A null result keeps the cached user already posted.
        userInfo?.run {
            UserSession.saveUser(this)
            vm.userInfo.postValue(this)
        }
    }
}
