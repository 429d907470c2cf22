/*
 * Suspend task that reloads one day by id and then refreshes every place that holds it: the list,
 * reminders, sync and, for a logged-in user, the cache repository's archiveDay.
 */
package app.day.archive.action

import app.festival.AppReminderHelper
import com.torvinor.remember.ui.day.archive.ArchiveVm
import com.torvinor.repository.entity.to.convert2TO
import com.torvinor.repository.entity.vo.DayVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.AppUtils
import app.main.UserSession

/**
 * 归档纪念日
 */
class ArchiveDayTask(private val vm: ArchiveVm, private val day: DayVO, private val position: Int) : suspend () -> Unit {

    override suspend operator fun invoke() {
        val dayRepository = vm.dayRepository
        val result = dayRepository.getDayById(day.entity.id)
        // Any status other than 200, or a null result, ends the task with the day unchanged and
        // nothing posted.
        if (result.status != 200) return
        val entity = result.result ?: return

        day.entity = entity
        vm.dayAdded.postValue(Pair(day, position))
        // cancelReminder and syncDay run on the main dispatcher, and the task then resumes on its
        // caller's context for the cache step.
        withContext(Dispatchers.Main) {
            AppReminderHelper.cancelReminder(day.entity)
            AppUtils.syncDay(day.entity)
        }

        if (UserSession.isLoggedIn()) {
            vm.dayCacheRepository.archiveDay(result.result!!.convert2TO())
        }
    }
}
