/*
 * Restores a deleted day through the repository, posts the restored entity with its position to
 * dayChanged, then cancels its reminder and syncs it on the IO dispatcher; for logged-in users it
 * is also undeleted in the cache.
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

internal suspend fun ArchiveVm.unDelete(day: DayVO, pos: Int) {
    val dto = dayRepository.restoreDay(day.entity.id)
    if (dto.status != 200) {
        return
    }
    val entity = dto.result ?: return

    day.entity = entity
    dayChanged.postValue(Pair(day, pos))

    withContext(Dispatchers.IO) {
        val dayEntity = day.entity
        AppReminderHelper.cancelReminder(day)
        AppUtils.syncDay(dayEntity)
    }
    // The cache update runs only after the local sync finishes, and is skipped when no user is
    // logged in.
    if (UserSession.isLoggedIn()) {
        val to = dto.result!!.convert2TO()
        dayCacheRepository.unDeleteDay(to)
    }
}
