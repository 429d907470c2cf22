/*
 * Restores a deleted day through the repository. On a 200 status with a body, it updates the day
 * in place, posts the day with its list position to observers, and reschedules its reminder and
 * sync on the IO dispatcher. For logged-in users it also records the restore in the day store.
 */
package app.main.actions2

import app.festival.AppReminderHelper
import app.util.AppUtils
import com.torvinor.remember.ui.main3.Main3VM
import com.torvinor.repository.entity.to.convert2TO
import com.torvinor.repository.entity.vo.DayVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.main.UserSession

/**
 * 撤销删除
 */
class UnDeleteDayJob(viewModel: Main3VM, private val day: DayVO, private val position: Int) {
    private val viewModel = viewModel
    suspend fun run() {
        val result = viewModel.getDayRepository().restoreDay(day.entity.id)
        if (result.status == 200) {
            // A 200 response without a body ends the job with nothing updated.
            val body = result.result ?: return
            day.entity = body
            viewModel.deleteEvent.postValue(Pair(day, position))
            withContext(Dispatchers.IO) {
                val e = day.entity
                AppReminderHelper.scheduleReminder(day)
                AppUtils.syncDay(e)
            }
            if (UserSession.isLoggedIn()) {
                viewModel.getDayStore().unDeleteDay(result.result!!.convert2TO())
            }
        }
    }
}
