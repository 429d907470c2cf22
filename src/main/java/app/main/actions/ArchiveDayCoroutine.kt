/*
 * Reloads a day by id after it is archived, posts it to the view model, cancels its reminder and
 * reports the change on the IO dispatcher, then passes it to the day store when a user is logged
 * in. As a suspend lambda it runs inside the caller's coroutine, and a non-200 status or a null
 * result skips every later step.
 */
package app.main.actions

import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.main.MainVM
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.to.convert2TO
import com.torvinor.repository.entity.vo.DayVO
import app.festival.AppReminderHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.AppUtils
import app.main.UserSession

/**
 * 归档day的异步行为
 *
 * @param vm [MainVM]
 * @param day [DayVO]
 * @param position [Int]
 */
internal class ArchiveDayCoroutine(
    val vm: MainVM,
    val day: DayVO,
    val position: Int
) : suspend () -> Unit {
    override suspend fun invoke() {
        val result = vm.dayApi.getDayById(day.entity.id)
        if (result.status != 200) return
        val latestDayDTO = result.result as DayDTO? ?: return
        day.entity = latestDayDTO
        // When archived days are shown under a selected tag, the row is refreshed in place and a
        // message is posted. Otherwise the row is reported as edited.
        if (vm.getSettings().loadAppShare().showArchivedDay == true && vm.selectedTag.value != null) {
            vm.dayRefreshed.postValue(day to position)
            vm.errorMessage.postValue(AppData.context.getString(R.string.move_to_archive_already))
        } else {
            vm.dayEdited.postValue(day to position)
        }
        // cancel the reminder notification
        withContext(Dispatchers.IO) {
            AppReminderHelper.cancelReminder(day.entity)
            AppUtils.notifyDayChanged(day.entity)
        }
        if (UserSession.isLoggedIn()) {
            val dayTO = (result.result as DayDTO).convert2TO()
            vm.dayStore.archiveDay(dayTO)
        }
    }

}
