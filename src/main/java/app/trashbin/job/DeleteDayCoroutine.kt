/*
 * Reloads a day by id. On a 200 response, it stores the fresh entity in the given DayVO and posts
 * it with its position to restoreResult. It then refreshes the reminder on the IO dispatcher and
 * calls moveDayToTrash only when a network is available.
 */
package app.trashbin.job

import app.festival.AppReminderHelper
import app.util.AppUtils
import com.torvinor.remember.ui.day.trashbin.TrashBinVm
import com.torvinor.repository.entity.to.convert2TO
import com.torvinor.repository.entity.vo.DayVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteDayCoroutine(vm: TrashBinVm, day: DayVO, pos: Int) {
    val taskRepository = vm.taskRepository
    val response = taskRepository.getDayDetail(day.entity.id)
    if (response.status == 200) {
        // A null result returns early with nothing posted, and so does any status other than 200.
        val dayDto = response.result ?: return
        day.entity = dayDto

        vm.restoreResult.postValue(Pair(day, pos))
        withContext(Dispatchers.IO) {
            AppReminderHelper.scheduleReminder(day)
            AppUtils.notifyDayChanged(day.entity)
        }

        if (AppUtils.isNetworkAvailable(vm)) {
            vm.remoteRepo.moveDayToTrash(
                response.result!!.convert2TO()
            )
        }
    }
}
