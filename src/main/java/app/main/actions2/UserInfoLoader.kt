/*
 * Posts the locally stored user info first. When the network is available, it fetches the remote
 * copy, saves it to the session and posts it.
 */
package app.main.actions2

import app.main.UserSession
import app.remote.api.UserApi
import app.repository.dao.UserSessionDao
import app.util.AppUtils
import com.torvinor.remember.ui.main3.Main3VM

class UserInfoLoader(private val viewModel: Main3VM) {

    suspend fun load() {
        val localUserInfo = (viewModel.appHolder.value as UserSessionDao).getUserInfo()
        viewModel.userInfoState.postValue(localUserInfo)

        if (!AppUtils.isNetworkAvailable(viewModel)) {
            return
        }

        // When offline, or when the remote result is null, the local info posted above stays as
        // the current state.
        val remoteUserInfo = (viewModel.repoHolder.value as UserApi)
            .getUserInfo()
            .result
            ?: return

        UserSession.saveUser(remoteUserInfo)
        viewModel.userInfoState.postValue(remoteUserInfo)
    }
}
