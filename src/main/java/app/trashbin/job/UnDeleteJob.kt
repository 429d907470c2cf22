/*
 * Restores a day by id; only a status-200 response with a non-null result updates the day, posts
 * it with its position and syncs it.
 */
package app.trashbin.job

import app.util.AppUtils
import com.torvinor.remember.ui.day.trashbin.TrashBinVm
import com.torvinor.repository.entity.to.convert2TO
import com.torvinor.repository.entity.vo.DayVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.main.UserSession

suspend fun TrashBinVm.unDeleteJob(day: DayVO, position: Int) {
    val id = day.entity.id
    val response = taskRepository.restoreDay(id)
    if (response.status != 200) return
    val dto = response.result ?: return
    day.entity = dto
    dayResult.postValue(Pair(day, position))
    withContext(Dispatchers.IO) {
        AppUtils.syncDay(day.entity)
    }
    // The remote call happens only for a logged-in session; the local restore stands either way.
    if (!UserSession.isLoggedIn()) return
    val elem = dto.convert2TO()
    remoteRepo.unDeleteDay(elem)
}
