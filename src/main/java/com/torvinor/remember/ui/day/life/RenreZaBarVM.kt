/*
 * Backs the life progress bar. It builds the bar settings from stored values and, when the
 * signed-in user has a non-blank birthday, replaces the birthday and lunar flag with the user's. A
 * new birthday is saved in two places: first to the local session, then to the user API in a
 * background task.
 */
package com.torvinor.remember.ui.day.life

import android.app.Application
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.dto.RenreZaBarDTO
import com.torvinor.repository.entity.to.UserInfoTO
import app.main.UserSession
import app.repository.Repositories
import app.repository.RepositoryProviderImpl
import app.remote.api.UserApi
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive

/**
 * 生命进度条
 */
class RenreZaBarVM(application: Application) : BaseViewModelImpl(application) {

    private val lifeRepository by lazy { Repositories.instance.getSettingsDao() }

    /**
     * 是否首次初始化
     */
    var isInitialized = false

    val updateState = BusMutableLiveData<Boolean>()

    val eyeState = BusMutableLiveData<Boolean>()

    val openSettings = BusMutableLiveData<Boolean>()

    /**
     * The bar settings as shown: the stored ones, with the signed-in user's birthday.
     */
    val config: RenreZaBarDTO
        get() = buildProcessBarDto()

    /**
     * 获取用户信息仓库
     */
    private val userInfoRepository: UserApi by lazy { RepositoryProviderImpl.instance.getUserApi() }

    /**
     * 构造属性
     */
    fun buildProcessBarDto(): RenreZaBarDTO {
        val processBarDto = lifeRepository.loadRenreZaBar()
        val userInfo = UserSession.currentUser()
        // If there is no user or the birthday is blank, the stored birthday and lunar flag are
        // returned unchanged. A missing lunar flag falls back to false.
        if (!userInfo?.birthday.isNullOrBlank()) {
            processBarDto.isLunar = userInfo?.islunar ?: false
            processBarDto.birthday = userInfo?.birthday ?: ""
        }
        return processBarDto
    }

    /**
     * 更新用户信息
     */
    fun updateUserInfo(birthday: String, islunar: Boolean) {
        // The session is updated before the remote call. This way buildProcessBarDto picks up the
        // new birthday at once, even if the request is still running or fails.
        UserSession.updateUser {
            this.birthday = birthday
            this.islunar = islunar
        }
        launchTask {
            // Skips the request if the task was cancelled before it started.
            if (!coroutineContext.isActive) return@launchTask
            userInfoRepository.updateUserInfo(
                UserInfoTO().apply {
                    this.birthday = birthday
                    this.islunar = islunar
                },
            )
        }
    }
}
