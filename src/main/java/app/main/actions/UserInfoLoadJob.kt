/*
 * Posts the locally stored user info first, then, only when logged in, fetches fresh info, saves
 * it to the session and posts it again.
 */
package app.main.actions

import app.main.UserSession
import com.torvinor.remember.ui.main.MainVM

class UserInfoLoadJob(private val vm: MainVM) {
    suspend operator fun invoke() {
        val cached = vm.appRepository.value.getUserInfo()
        vm.userInfo.postValue(cached)
        if (!UserSession.isLoggedIn()) return
        // A null result leaves the cached info posted above in place.
        val info = vm.repository.value.getUserInfo().result ?: return
        UserSession.saveUser(info)
        vm.userInfo.postValue(info)
    }
}
