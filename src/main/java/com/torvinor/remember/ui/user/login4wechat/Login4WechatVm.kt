/*
 * Holds the day and tag DAOs and the user API, each resolved lazily from the repository
 * singletons. It also holds userInfoLive, whose emission tells the WeChat login page to move on to
 * the main page.
 */
package com.torvinor.remember.ui.user.login4wechat

import android.app.Application
import app.repository.Repositories
import app.repository.RepositoryProvider
import app.repository.RepositoryProviderImpl
import app.repository.dao.DayDao
import app.repository.dao.TagDao
import app.remote.api.UserApi
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.dto.UserInfoDTO

class Login4WechatVm(application: Application) : BaseViewModelImpl(application) {

    val dayDao: DayDao by lazy { Repositories.instance.getDayDao() }
    val tagDao: TagDao by lazy { Repositories.instance.getTagDao() }
    val userApi: UserApi by lazy { (RepositoryProviderImpl.instance as RepositoryProvider).getUserApi() }

    /**
     * These are Lazy wrappers around the properties above. Reading .value on one also triggers the
     * property it wraps on first use.
     */
    val repoA = lazy { userApi }
    val repoB = lazy { tagDao }
    val repoC = lazy { dayDao }

    val userInfoLive: BusMutableLiveData<UserInfoDTO> = BusMutableLiveData()
}
