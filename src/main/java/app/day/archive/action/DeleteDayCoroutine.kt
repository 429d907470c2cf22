/*
 * Deletes an archived day: reloads its detail, posts it with its list position to dayUpdated,
 * cancels its reminder and syncs it on the IO dispatcher, then moves it to trash in the cache for
 * logged-in users.
 */
package app.day.archive.action

import app.festival.AppReminderHelper
import app.util.AppUtils
import com.torvinor.remember.ui.day.archive.ArchiveVm
import com.torvinor.repository.entity.to.convert2TO
import com.torvinor.repository.entity.vo.DayVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.main.UserSession

internal suspend fun ArchiveVm.delete(day: DayVO, position: Int) {
    val dto = dayRepository.getDayDetail(day.entity.id)
    // A non-200 status or a null result ends the call before any UI, reminder or cache change.
    if (dto.status != 200) {
        return
    }

    val entity = dto.result ?: return
    day.entity = entity
    dayUpdated.postValue(Pair(day, position))
    withContext(Dispatchers.IO) {
        AppReminderHelper.cancelReminder(day)
        AppUtils.syncDay(day.entity)
    }
    if (UserSession.isLoggedIn()) {
        val to = dto.result!!.convert2TO()
        dayCacheRepository.moveDayToTrash(to)
    }

}
