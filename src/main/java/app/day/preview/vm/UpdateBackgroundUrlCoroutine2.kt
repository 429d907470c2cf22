/*
 * Only for logged-in users: sets a new background URL, resets background_setting to the fixed
 * "30,0,100", and saves the day.
 */
package app.day.preview.vm

import com.torvinor.remember.ui.discover.list.DayPreviewVm
import app.main.UserSession

/**
 * 仅仅更新背景图片
 */
internal fun DayPreviewVm.updateBackgroundUrlCoroutine2(imageUrl: String){
    if(!UserSession.isLoggedIn()) return
    dayVO.entity.background_url = imageUrl
    dayVO.entity.background_setting = "30,0,100"
    saveDay(dayVO.entity)
}
