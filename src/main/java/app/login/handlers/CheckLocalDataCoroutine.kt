/*
 * Loads days, tags and day tags, then picks which live data to signal based on whether any local
 * data exists.
 */
package app.login.handlers

import com.torvinor.remember.ui.user.login.LoginVm

suspend fun LoginVm.checkLocalData() {
    // A null days result counts as an empty list.
    val days = loginRepo.getDaysByDate("").result ?: arrayListOf()
    val tags = settingsRepo.getTagsByName("")
    val sourceTags = sourceRepo.getDayTagsByTag("")
    // Only when all three are empty does loadingLive fire; any data posts loginSuccessLive.
    if (days.isEmpty() && tags.isEmpty() && sourceTags.isEmpty()) {
        loadingLive.postValue(true)
    } else {
        loginSuccessLive.postValue(true)
    }
}
