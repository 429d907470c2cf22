/*
 * Archives the previewed day after fetching it again by id. Any status other than 200 ends the
 * call with nothing posted or changed, and the local archive write happens only in a logged-in
 * session.
 */
package app.day.preview.vm

import app.util.AppUtils
import app.festival.AppReminderHelper
import com.torvinor.remember.ui.discover.list.DayPreviewVm
import com.torvinor.repository.entity.to.convert2TO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.main.UserSession

suspend fun DayPreviewVm.archiveDay() {
    val resource = dayRepository.getDayById(this.dayVO.entity.id)
    if (resource.status != 200) {
        return
    }
    dayPositionEvent.postValue(dayVO to pageIndex)
    // The reminder is cancelled and the removal hook runs on the IO dispatcher, and the database
    // step waits for both to finish.
    withContext(Dispatchers.IO) {
        AppReminderHelper.cancelReminder(dayVO.entity)
        AppUtils.onDayRemoved(dayVO.entity)
    }

    if (UserSession.isLoggedIn()) {
        val dto = resource.result!!
        val t0 = dto.convert2TO()
        dayDatabase.archiveDay(t0)
    }
}
