/*
 * Only for logged-in users: replaces the day's background setting string and saves; others change
 * nothing.
 */
package app.day.preview.vm

import com.torvinor.remember.ui.discover.list.DayPreviewVm
import app.main.UserSession

/**
 * 更新背景图片设置
 */
internal fun DayPreviewVm.updateBgSettingCoroutine(bgSetting: String){
    if(!UserSession.isLoggedIn()) return
    dayVO.entity.background_setting = bgSetting
    saveDay(dayVO.entity)
}
