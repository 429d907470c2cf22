/*
 * In a logged-in session only, stores the URL and a fixed setting as the day's cover, then posts
 * the URL to titleText.
 */
package app.day.preview.vm

import com.torvinor.remember.ui.discover.list.DayModifyVm
import app.main.UserSession

suspend fun DayModifyVm.updateCoverUrl(imageUrl: String) {
    if (!UserSession.isLoggedIn()) {
        return
    }
    val entity = this.dayVO.entity
    entity.cover_url = imageUrl
    entity.cover_setting = "30,0,100"
    titleText.postValue(imageUrl)
}
