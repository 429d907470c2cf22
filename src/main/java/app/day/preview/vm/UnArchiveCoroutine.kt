/*
 * Fetches the day again by id and, on a 200 response with a result, replaces the view model's
 * entity with it. It then reschedules the reminder, syncs and sends the change notice on the IO
 * dispatcher, and marks the day unarchived in the local database for logged-in users.
 */
package app.day.preview.vm

import app.festival.AppReminderHelper
import app.util.AppUtils
import com.torvinor.remember.ui.discover.list.DayPreviewVm
import com.torvinor.repository.entity.to.convert2TO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.main.UserSession

internal suspend fun DayPreviewVm.unArchiveCoroutine(){
    val dtoResult = dayRepository.getDayByIdAlt(dayVO.entity.id)
    // A non-200 status or a null result returns here, before dayVO is touched.
    if(dtoResult.status != 200) return
    val day = dtoResult.result
    day?:return
    dayVO.entity = day
    withContext(Dispatchers.IO){
        val entity = dayVO.entity
        // The reminder is scheduled from dayVO, so the fetched entity must already be in place.
        AppReminderHelper.scheduleReminder(dayVO)
        AppUtils.syncDay(entity)
        AppUtils.notifyDayChanged(entity)
    }
    if(UserSession.isLoggedIn()){
        val dayEntity = day.convert2TO()
        dayDatabase.unArchiveDay(dayEntity)
    }
}
