/*
 * Holds the user-info screen's observable state (userInfo, updatedInfo, errorMessage2, loading)
 * and two paging counters. Each profile action is a suspend function that builds a helper from
 * this view model and its arguments, then invokes it. The helpers reach the data sources through
 * the lazily created API and DAO fields declared here.
 */
package com.torvinor.remember.ui.user.info

import android.app.Application
import app.repository.Repositories
import app.repository.RepositoryProviderImpl
import app.remote.api.DayApi
import app.remote.api.UserApi
import app.repository.dao.DayDao
import app.repository.dao.SettingsDao
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.dto.UserInfoDTO
import app.user.info.DaysNumCoroutine
import app.user.info.GetUserInfoCoroutine
import app.user.info.RemoveBackgroundUrlCoroutine
import app.user.info.UpdateBgSettingCoroutine
import app.user.info.UpdateCloudSyncCoroutine
import app.user.info.UpdateImageCompletionCoroutine
import app.user.info.UpdateImageCoroutine
import app.user.info.UpdateNicknameTask

class UserInfoVm(application: Application) : BaseViewModelImpl(application) {

    //init

    private val userApi by lazy(InfoUserApiProvider)
    /**
     * userDao is built from the same provider as userApi, so its type is UserApi; each by lazy
     * runs the provider on its own first access.
     */
    val userDao by lazy(InfoUserApiProvider)
    /**
     * syncDao and dayDao are assigned with =, so they are Lazy wrappers and need .value. syncDao
     * holds a DayApi from the remote provider and dayDao holds a DayDao.
     */
    val syncDao = lazy(InfoSyncDaoProvider)
    private val accountDao by lazy(InfoAccountDaoProvider)

    val dayDao = lazy(InfoUserDaoProvider)

    fun apiOf() = userApi

    /**
     * Each wrapper builds its helper with this view model and calls it at once through its invoke
     * operator, so the helper's result is returned directly.
     */
    suspend fun getDaysNumCoroutine() = DaysNumCoroutine(this)()

    suspend fun getUserInfoCoroutine() = GetUserInfoCoroutine(this)()

    suspend fun updateImageCoroutine(imagePath: String) = UpdateImageCoroutine(this, imagePath)()

    suspend fun updateImageCompletionCoroutine() = UpdateImageCompletionCoroutine(this)()

    suspend fun updateNickname(nickName: String) = UpdateNicknameTask(this, nickName)

    suspend fun updateCloudSync(isSync: Boolean) = UpdateCloudSyncCoroutine(this, isSync)()

    suspend fun updateBgSetting(bgSetting: String) = UpdateBgSettingCoroutine(this, bgSetting)()

    suspend fun removeBackgroundUrl() = RemoveBackgroundUrlCoroutine(this)()

    val userInfo = BusMutableLiveData<UserInfoDTO>()

    val updatedInfo = BusMutableLiveData<UserInfoDTO>()

    val errorMessage2 = BusMutableLiveData<String>()

    val loading = BusMutableLiveData<Boolean>()

    /**
     * Both paging counters start at 0 and are plain mutable fields that helpers can read and
     * change.
     */
    var pageSize: Int = 0

    var pageNum: Int = 0

    object InfoUserApiProvider : Function0<UserApi> {
        override fun invoke() = RepositoryProviderImpl.instance.getUserApi()
    }

    object InfoUserDaoProvider : Function0<DayDao> {
        override fun invoke() = Repositories.instance.getDayDao()
    }

    object InfoSyncDaoProvider : Function0<DayApi> {
        override fun invoke() = RepositoryProviderImpl.instance.getDayApi()
    }

    object InfoAccountDaoProvider : Function0<SettingsDao> {
        override fun invoke() = Repositories.instance.getSettingsDao()
    }

}
