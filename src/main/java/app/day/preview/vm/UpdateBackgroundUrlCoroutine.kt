/*
 * In a logged-in session only, stores the URL and a fixed setting as the day's background, then
 * posts the URL to dateText.
 */
package app.day.preview.vm

import com.torvinor.remember.ui.discover.list.DayModifyVm
import app.main.UserSession

suspend fun DayModifyVm.updateBackgroundUrl(imageUrl: String) {
    if (!UserSession.isLoggedIn()) {
        return
    }
    val entity = this.dayVO.entity
    entity.background_url = imageUrl
    entity.background_setting = "30,0,100"
    dateText.postValue(imageUrl)
}
