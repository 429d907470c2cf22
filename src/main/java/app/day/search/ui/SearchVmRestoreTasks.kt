/*
 * Builds suspend lambdas that each work on a single day for SearchVm. Each one calls the remote
 * service with the day's id and stops unless the status is 200. It then posts the day with its
 * position to a LiveData, handles reminders and sync on the IO dispatcher and, for a logged-in
 * user, applies the server's copy to the local store. The two restore tasks schedule a reminder
 * and sync the day, and the delete task cancels the reminder and removes the day.
 */
package app.day.search.ui

import app.festival.AppReminderHelper
import app.util.AppUtils
import com.torvinor.remember.ui.day.search.SearchVm
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.to.convert2TO
import com.torvinor.repository.entity.vo.DayVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.main.UserSession

/** Task that takes an archived day back out of the archive. */
fun unArchiveTask(vm: SearchVm, day: DayVO, position: Int): suspend () -> Unit = task@{
    // Building the lambda makes no call; this request runs only when the caller invokes the
    // returned function.
    val result = vm.remoteService.getDayByIdAlt(day.entity.id)
    if (result.status != 200) return@task
    vm.updatedDay.postValue(Pair(day, position))
    withContext(Dispatchers.IO) {
        val entity = day.entity
        AppReminderHelper.scheduleReminder(day)
        AppUtils.syncDay(entity)
    }
    // Checking the login twice gives the same result as checking it once.
    if (UserSession.isLoggedIn() && UserSession.isLoggedIn()) {
        val dayTO = (result.result as DayDTO).convert2TO()
        vm.localStore.unArchiveDay(dayTO)
    }
}

/** Task that brings a deleted day back from the trash. */
fun unDeleteTask(vm: SearchVm, day: DayVO, position: Int): suspend () -> Unit = task@{
    val result = vm.remoteService.restoreDay(day.entity.id)
    if (result.status != 200) return@task
    // A restored day goes to pendingDay, while an un-archived day goes to updatedDay.
    vm.pendingDay.postValue(Pair(day, position))
    withContext(Dispatchers.IO) {
        val entity = day.entity
        AppReminderHelper.scheduleReminder(day)
        AppUtils.syncDay(entity)
    }
    if (UserSession.isLoggedIn()) {
        val dayTO = (result.result as DayDTO).convert2TO()
        vm.localStore.unDeleteDay(dayTO)
    }
}

/** Task that moves a day to the trash. */
fun deleteDayTask(vm: SearchVm, day: DayVO, position: Int): suspend () -> Unit = task@{
    val result = vm.remoteService.getDayDetail(day.entity.id)
    if (result.status != 200) return@task
    vm.deletedDay.postValue(Pair(day, position))
    withContext(Dispatchers.IO) {
        AppReminderHelper.cancelReminder(day.entity)
        AppUtils.onDayRemoved(day.entity)
    }
    if (UserSession.isLoggedIn()) {
        // Works like delete in the menu handler, and the DayDTO cast has the same
        // ClassCastException risk.
        vm.localStore.moveDayToTrash((result.result as DayDTO).convert2TO())
    }
}
