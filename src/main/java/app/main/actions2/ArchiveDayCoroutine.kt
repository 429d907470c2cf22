/*
 * Archives one day entry: it reloads the entry by id, posts a screen event for the change, then
 * cancels its reminder and announces the change on the IO dispatcher. For a logged-in user, it
 * then sends the archive to the remote store. A failed or empty lookup ends the run before any
 * event is posted.
 */
package app.main.actions2

import app.util.AppUtils
import app.festival.AppReminderHelper
import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.main3.Main3VM
import com.torvinor.repository.entity.to.convert2TO
import com.torvinor.repository.entity.vo.DayVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.main.UserSession

class ArchiveDayCoroutine(
    private val viewModel: Main3VM,
    private val day: DayVO, private val position: Int
) {

    suspend operator fun invoke() {

        val result = viewModel.getDayRepository().getDayById(day.entity.id)
        if (result.status != 200) return
        day.entity = result.result ?: return

        // When archived days stay visible and a tag is selected, the row is updated in place and a
        // notice is shown; otherwise a move event is posted.
        if (
            viewModel.appConfig.loadAppShare().showArchivedDay == true
            && viewModel.selectedTag.value != null
        ) {
            viewModel.updateDayEvent.postValue(day to position)
            viewModel.errorMessage.postValue(AppData.context.getString(R.string.move_to_archive_already))
        } else
            viewModel.moveEvent.postValue(day to position)

        withContext(Dispatchers.IO) {
            AppReminderHelper.cancelReminder(day.entity)
            AppUtils.notifyDayChanged(day.entity)
        }

        if (!UserSession.isLoggedIn()) return

        //远端
        val day2 = result.result!!.convert2TO()
        viewModel.getDayStore().archiveDay(day2)
    }
}
