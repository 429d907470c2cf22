/*
 * Sets the day's istop flag and saves it through the repository, then signals a refresh and
 * updates the local database for logged-in users.
 */
package app.day.preview.vm

import com.torvinor.remember.ui.discover.list.DayPreviewVm
import com.torvinor.repository.entity.to.convert2TO
import app.main.UserSession

internal suspend fun DayPreviewVm.setTopCoroutine(isTop: Boolean){
    dayVO.entity.istop = isTop
    val resp = dayRepository.addDay(dayVO.entity)
    // On a non-200 response the flag stays changed in memory, but no refresh or local update
    // follows.
    if(resp.status != 200) return
    refreshLiveData.postValue(true)
    if(UserSession.isLoggedIn()) dayDatabase.updateDay(dayVO.entity.convert2TO())
}
