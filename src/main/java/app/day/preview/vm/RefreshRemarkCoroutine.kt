/*
 * Suspends until dayRepository.addDay has written the given day, running that call on the IO
 * dispatcher and discarding its response.
 */
package app.day.preview.vm

import com.torvinor.remember.ui.discover.list.DayPreviewVm
import com.torvinor.repository.entity.dto.DayDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DayPreviewVm.refreshRemarkCoroutine(day: DayDTO){
    withContext(Dispatchers.IO){
        dayRepository.addDay(day)
    }
}
