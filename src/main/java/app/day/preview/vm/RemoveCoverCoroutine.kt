/*
 * Clears the shown day's cover URL and saves it, unless it is already null or blank.
 */
package app.day.preview.vm

import com.torvinor.remember.ui.discover.list.DayPreviewVm

internal fun DayPreviewVm.removeCoverCoroutine(){
    if(dayVO.entity.cover_url.isNullOrBlank())
        return
    dayVO.entity.cover_url = ""
    saveDay(dayVO.entity)
}
