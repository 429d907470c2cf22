/*
 * Restores a deleted day through the day API. On success it updates the list entry, schedules its
 * reminder, syncs it and, for logged-in users, records the restore in the day store.
 */
package app.main.actions

import app.util.AppUtils
import app.festival.AppReminderHelper
import com.torvinor.remember.ui.main.MainVM
import com.torvinor.repository.entity.to.convert2TO
import com.torvinor.repository.entity.vo.DayVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.main.UserSession

class UnDeleteCoroutine(private val vm: MainVM, private val day: DayVO, private val position: Int) {

    suspend fun run() {

        val d = vm.dayApi.restoreDay(day.entity.id)
        if (d.status == 200) {
            // A 200 response without a result stops here, before any update.
            day.entity = d.result ?: return
            vm.dayChanged.postValue(Pair(day, position))

            withContext(Dispatchers.IO) {
                day.entity.apply {
                    AppReminderHelper.scheduleReminder(day)
                    AppUtils.syncDay(this)
                }
            }

            if (UserSession.isLoggedIn()) {
                vm.dayStore.unDeleteDay(d.result!!.convert2TO())
            }
        }
    }
}
