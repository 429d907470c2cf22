/*
 * Backs the account-binding screen. Binding QQ, binding WeChat and unbinding e-mail are each
 * passed to launch with a label, a work lambda and a finish lambda. getUserInfo publishes the
 * cached session user and then the server copy through userInfo. Remote and local data sources are
 * created lazily by the nested provider objects from the repository singletons.
 */
package com.torvinor.remember.ui.user.bind

import android.app.Application
import app.repository.Repositories
import app.repository.RepositoryProviderImpl
import app.remote.api.UserApi
import app.repository.dao.DayDao
import app.repository.dao.DayTagRelationDao
import app.repository.dao.SettingsDao
import app.repository.dao.TagDao
import app.main.UserSession
import app.auth.UserInfo
import app.user.bind.UnbindWechatLambda
import app.user.bind.bindQqCoroutine
import app.user.bind.bindQqFinishCoroutine
import app.user.bind.bindWechatCoroutine
import app.user.bind.bindWechatFinishCoroutine
import app.user.bind.unbindEmailCoroutine
import app.user.bind.unbindEmailFinishCoroutine
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.dto.UserInfoDTO
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive

/**
 * 我的绑定页
 *
 */
class UserBindVm(application: Application) : BaseViewModelImpl(application) {

    //init

    private val userApi by lazy(BindUserApiProvider)
    /**
     * These fields use = lazy(...) rather than by, so they hold Lazy wrappers and readers must
     * call .value. Their types come from the providers: accountDao is a DayDao, settingsDao a
     * TagDao and syncDao a DayTagRelationDao.
     */
    val accountDao = lazy(BindAccountDaoProvider)
    val settingsDao = lazy(BindSettingsDaoProvider)
    val syncDao = lazy(BindSyncDaoProvider)
    private val userDao by lazy(UserBindVmDaoProvider)

    /**
     * api and userService both read the same lazily created userApi, so the first access through
     * either one runs the provider.
     */
    val api get() = userApi
    val userService get() = userApi
    val mContext get() = appData

    fun loadUserInfo() = getUserInfo()

    /**
     * Each action hands the base-class launch a label plus a work lambda and a finish lambda; the
     * auth result from the third-party login goes unchanged to the bind coroutine.
     */
    fun bindQQ(authResult: UserInfo) = launch("bindQQ", { bindQqCoroutine(authResult) }, { bindQqFinishCoroutine() })

    fun bindWechat(authResult: UserInfo) = launch("bindWechat", { bindWechatCoroutine(authResult) }, { bindWechatFinishCoroutine() })

    fun unbindEmail() = launch("unbindEmail", { unbindEmailCoroutine() }, { unbindEmailFinishCoroutine() })

    suspend fun unbindWechatFinishCoroutine() = UnbindWechatLambda(this)

    fun getUserInfo() {
        launchTask {
            //show the cached user first
            userInfo.postValue(UserSession.currentUser())

            // Stops before the network call if the task was cancelled after the cached user was
            // posted, so observers then see only the cached value.
            if (!coroutineContext.isActive) return@launchTask

            val res = userApi.getUserInfo()

            // Only a non-null result replaces the session user and is posted; a null result leaves
            // the cached user from above as the last value shown.
            res.result?.let {
                UserSession.saveUser(it)

                userInfo.postValue(it)
            }
        }
    }

    val userInfo = BusMutableLiveData<UserInfoDTO>()

    object BindUserApiProvider : Function0<UserApi> {
        override fun invoke() = RepositoryProviderImpl.instance.getUserApi()
    }

    object BindAccountDaoProvider : Function0<DayDao> {
        override fun invoke() = Repositories.instance.getDayDao()
    }

    object BindSettingsDaoProvider : Function0<TagDao> {
        override fun invoke() = Repositories.instance.getTagDao()
    }

    object BindSyncDaoProvider : Function0<DayTagRelationDao> {
        override fun invoke() = Repositories.instance.getDayTagDao()
    }

    object UserBindVmDaoProvider : Function0<SettingsDao> {
        override fun invoke() = Repositories.instance.getSettingsDao()
    }

}
