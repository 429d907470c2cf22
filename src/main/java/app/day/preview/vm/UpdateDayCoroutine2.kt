package app.day.preview.vm

import app.util.AppUtils
import com.torvinor.remember.ui.discover.list.DayPreviewVm
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.to.convert2TO

internal suspend fun DayPreviewVm.updateDayCoroutine2(day: DayDTO){
    dayRepository.addDay(day)
    // Reloads after the save; the database update depends only on connectivity.
    loadDayInfo()
    if(AppUtils.isOnline(this)) dayDatabase.updateDay(day.convert2TO())
}
