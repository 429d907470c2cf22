/*
 * Moves one day entry to the trash: it reloads the entry's detail by id, posts an edit event with
 * its list position, then cancels its reminder and announces the change on the IO dispatcher. For
 * a logged-in user, it then moves the remote copy to the trash. A failed or empty lookup stops
 * everything.
 */
package app.main.actions2

import app.util.AppUtils
import app.festival.AppReminderHelper
import com.torvinor.remember.ui.main3.Main3VM
import com.torvinor.repository.entity.to.convert2TO
import com.torvinor.repository.entity.vo.DayVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.main.UserSession

class DeleteDayCoroutine(
    private val viewModel: Main3VM,
    private val day: DayVO, private val position: Int
) {

    suspend operator fun invoke() {


        val result = viewModel.getDayRepository().getDayDetail(day.entity.id)
        if (result.status != 200) return
        day.entity = result.result ?: return

        viewModel.editEvent.postValue(day to position)

        withContext(Dispatchers.IO) {
            AppReminderHelper.cancelReminder(day.entity)
            AppUtils.notifyDayChanged(day.entity)
        }

        if (!UserSession.isLoggedIn()) return

        //远端
        val day2 = result.result!!.convert2TO()
        viewModel.getDayStore().moveDayToTrash(day2)
    }
}
