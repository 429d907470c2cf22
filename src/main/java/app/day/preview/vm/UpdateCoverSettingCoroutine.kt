/*
 * Only for logged-in users: replaces the day's cover setting string and saves; others change
 * nothing.
 */
package app.day.preview.vm

import com.torvinor.remember.ui.discover.list.DayPreviewVm
import app.main.UserSession

/**
 * 更新封面图片设置
 */
internal fun DayPreviewVm.updateCoverSettingCoroutine(coverSetting: String){
    if(!UserSession.isLoggedIn()) return
    dayVO.entity.cover_setting = coverSetting
    saveDay(dayVO.entity)
}
