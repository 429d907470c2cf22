/*
 * Loads the current user's days, resolves each one's data and sorts them with sortByCustom, then
 * posts the finished list to the view model's dayList.
 */
package app.day.nolabel

import app.main.UserSession
import app.calendar.events.resolveData
import com.torvinor.remember.ui.day.nolabel.NoLabelDayVm
import app.repository.dao.DayDao
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.repository.entity.vo.sortByCustom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DayListLoadCoroutine(
    private val viewModel: NoLabelDayVm
) {
    suspend fun invokeSuspend() {
        // The database read, resolving and sorting all run on Dispatchers.IO, and only the sorted
        // list comes back.
        val daysWithoutLabel: List<DayVO> = withContext(Dispatchers.IO) {
            val userSession = UserSession
            val s = UserSession.currentUserId()
            val value = viewModel.repository.value as DayDao
            val days = value.getDayVos(s)
            for (day in days) {
                day.resolveData()
            }
            sortByCustom(days)
        }
        // postValue can be called from any thread.
        viewModel.dayList.postValue(daysWithoutLabel)
    }
}
