/*
 * Clears the shown day's background URL and saves it, unless it is already null or blank.
 */
package app.day.preview.vm

import com.torvinor.remember.ui.discover.list.DayPreviewVm

internal fun DayPreviewVm.removeBackgroundCoroutine(){
    if(dayVO.entity.background_url.isNullOrBlank())
        return
    dayVO.entity.background_url = ""
    saveDay(dayVO.entity)
}
