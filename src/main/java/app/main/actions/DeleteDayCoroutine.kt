/*
 * Deletes a day: it fetches the day's detail from dayApi and puts that entity in place of the
 * local one. It then posts the removal with its list position and cancels the day's reminders on
 * the IO dispatcher. Only for logged-in users is the day moved to trash through dayStore.
 */
package app.main.actions

import app.festival.AppReminderHelper
import app.util.AppUtils
import com.torvinor.remember.ui.main.MainVM
import com.torvinor.repository.entity.to.convert2TO
import com.torvinor.repository.entity.vo.DayVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.main.UserSession

suspend fun MainVM.DeleteDayCoroutine(day: DayVO, position: Int) {
    val dayDTO = dayApi.getDayDetail(day.entity.id).let {
        // A non-200 status or a null result ends quietly, with nothing posted or cancelled.
        if (it.status == 200) {
            it.result ?: return
        } else {
            return@DeleteDayCoroutine
        }
    }
    day.entity = dayDTO
    dayRemoved.postValue(Pair(day, position))
    withContext(Dispatchers.IO) {
        AppReminderHelper.cancelReminder(day.entity)
        AppUtils.onDayRemoved(day.entity)
    }
    if (!UserSession.isLoggedIn()) {
        return
    }

    dayStore.moveDayToTrash(
            dayDTO.convert2TO()
    )
}
