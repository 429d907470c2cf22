/*
 * Moves locally stored days, tags and day-tag links to the current user, then reports the bind as
 * successful.
 */
package app.login.handlers

import app.main.UserSession
import com.torvinor.remember.ui.user.login.LoginVm

class MigrateNoneUserDataTask(private val loginVm: LoginVm) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // 将游客模式的数据存进数据库
        val days = loginVm.loginRepo.getDaysByDate("").result
                ?: arrayListOf()
        // A null result becomes an empty list, so no days are written; otherwise each day is
        // stamped with the current user id before addDay.
        for (day in days) {
            day.uid = UserSession.currentUserId()
            loginVm.loginRepo.addDay(day)
        }

        val tags = loginVm.settingsRepo.getTagsByName("")
        for (tag in tags) {
            tag.uid = UserSession.currentUserId()
            loginVm.settingsRepo.updateTag(tag)
        }

        // Links are inserted again with their did and tid plus the current user id, not updated in
        // place.
        val dayTags = loginVm.sourceRepo.getDayTagsByTag("")
        for (dayTag in dayTags) {
            loginVm.sourceRepo.insertDayTag(dayTag.did, dayTag.tid, UserSession.currentUserId())
        }

        // This is reached only after all three loops finish; an exception from any repository call
        // propagates and skips it.
        loginVm.bindSuccessLive.postValue(true)
    }
}
