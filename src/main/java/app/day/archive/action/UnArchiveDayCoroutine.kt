/*
 * Unarchives a day: refetches it by id, posts it with its position to dayDeleted, cancels its
 * reminder and syncs it on the IO dispatcher; for logged-in users it is also unarchived in the
 * cache.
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

internal suspend fun ArchiveVm.unArchive(day: DayVO, position: Int) {
    val dto = dayRepository.getDayByIdAlt(day.entity.id)
    if (dto.status != 200) {
        return
    }

    val entity = dto.result ?: return
    day.entity = entity
    // postValue can be called from any thread, and the position tells observers which row changed.
    dayDeleted.postValue(Pair(day, position))
    withContext(Dispatchers.IO) {
        val dayEntity = day.entity
        AppReminderHelper.cancelReminder(day)
        AppUtils.syncDay(dayEntity)
    }
    if (UserSession.isLoggedIn()) {
        val to = dto.result!!.convert2TO()
        dayCacheRepository.unArchiveDay(to)
    }
}
