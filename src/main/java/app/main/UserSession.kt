/*
 * Gives one access point to the stored login state. User and token live in the auth DAO, and flags
 * live in the settings DAO. Both DAOs are fetched lazily on first use, so touching the object does
 * not open storage. Every read goes straight to storage, and no user is cached here.
 */
package app.main

import app.calendar.CalendarHelper
import com.torvinor.center.AppData
import com.torvinor.center.R
import com.torvinor.metro.Metro
import com.torvinor.repository.entity.dto.AuthDTO
import com.torvinor.repository.entity.dto.UserInfoDTO
import com.umeng.analytics.MobclickAgent

object UserSession {

    private val accountServiceLazy = lazy(AccountServiceProvider)
    private val accountService by accountServiceLazy
    private val localStoreLazy = lazy(LocalStoreProvider)
    private val localStore by localStoreLazy

    fun clearLocalData() {
        localStore.editAppShare(CalendarInitResetter)
        CalendarHelper.deleteCalendar(AppData.context)
    }

    fun saveUser(user: UserInfoDTO) {
        accountService.setUserInfo(user)
    }

    fun saveToken(token: AuthDTO) {
        accountService.setAuthInfo(token)
    }

    fun hasHomeBg(): Boolean {
        val homeBgUrl = currentUser()?.home_bg_url ?: ""
        return !homeBgUrl.isBlank()
    }

    fun currentUserId(): String = currentUser()?.id ?: ""

    fun currentUser(): UserInfoDTO? {
        return accountService.getUserInfo()
    }

    /**
     * Credentials are cleared first so that isLoggedIn turns false. Then come the analytics
     * sign-off, the fingerprint-lock and calendar reset, and cancelling all notifications, and the
     * last step navigates to /main3.
     */
    fun logout() {
        accountService.clearAuthInfo()
        accountService.clearUserInfo()
        MobclickAgent.onProfileSignOff()
        localStore.editAppShare(FingerLockResetter)
        clearLocalData()
        val nm = lazy(NotificationServiceProvider).value
        nm.cancelAll()
        Metro.with(AppData.context).path("/main3").go()
    }

    fun isLoggedIn(): Boolean {
        return accountService.getAuthInfo() != null
    }

    fun navigateToLogin() {
        val localContext = AppData.context
        Metro.with(localContext).path("/account/login")
            .overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.noting)
            .go()
    }

    /**
     * Applies fn to the stored user object and saves it back. If no user is stored, fn never runs.
     */
    fun updateUser(fn: UserInfoDTO.() -> Unit) {
        val user = currentUser()
        user?.apply(fn)
        user?.let { accountService.setUserInfo(it) }
    }

    /**
     * A missing user or a missing vip field counts as not VIP.
     */
    fun isVip(): Boolean {
        val userInfoDTO = currentUser()
        return userInfoDTO?.vip?.valid ?: false
    }
}
