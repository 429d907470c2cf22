/*
 * Saves the given day through the repository, then reloads the shown day, then updates the local
 * database copy for logged-in users.
 */
package app.day.preview.vm

import com.torvinor.remember.ui.discover.list.DayPreviewVm
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.to.convert2TO
import app.main.UserSession

internal suspend fun DayPreviewVm.updateDayCoroutine2(day: DayDTO){
    // The response is not inspected, so the reload always follows.
    dayRepository.addDay(day)
    loadDayInfo()
    if(UserSession.isLoggedIn()) dayDatabase.updateDay(day.convert2TO())
}
