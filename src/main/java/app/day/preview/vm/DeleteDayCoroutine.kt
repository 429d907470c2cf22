/*
 * Moves the previewed day to the trash after fetching its detail by id. Any status other than 200
 * stops the call early.
 */
package app.day.preview.vm

import app.util.AppUtils
import app.festival.AppReminderHelper
import com.torvinor.remember.ui.discover.list.DayPreviewVm
import com.torvinor.repository.entity.to.convert2TO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.main.UserSession

suspend fun DayPreviewVm.deleteDay() {
    val resource = dayRepository.getDayDetail(this.dayVO.entity.id)
    if (resource.status != 200) {
        return
    }
    // The day and its page index are posted before the IO work and the trash move, so observers
    // receive them first.
    dayPositionLiveData.postValue(dayVO to pageIndex)
    withContext(Dispatchers.IO) {
        AppReminderHelper.cancelReminder(dayVO.entity)
        AppUtils.onDayRemoved(dayVO.entity)
    }

    // The trash move happens only in a logged-in session, but the reminder and removal work above
    // always runs.
    if (UserSession.isLoggedIn()) {
        val dto = resource.result!!
        val t0 = dto.convert2TO()
        dayDatabase.moveDayToTrash(t0)
    }
}
