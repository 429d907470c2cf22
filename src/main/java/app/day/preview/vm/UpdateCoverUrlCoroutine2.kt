/*
 * Only for logged-in users: sets a new cover URL, resets cover_setting to the fixed "30,0,100",
 * and saves.
 */
package app.day.preview.vm

import com.torvinor.remember.ui.discover.list.DayPreviewVm
import app.main.UserSession

/**
 * 仅仅导入封面图片
 */
internal fun DayPreviewVm.updateCoverUrlCoroutine2(imageUrl: String){
    if(!UserSession.isLoggedIn()) return
    dayVO.entity.cover_url = imageUrl
    dayVO.entity.cover_setting = "30,0,100"
    saveDay(dayVO.entity)
}
