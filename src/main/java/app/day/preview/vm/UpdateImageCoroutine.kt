/*
 * Uploads an image in a logged-in session and routes the returned URL by position: 0 goes to the
 * cover, and any other value goes to the background.
 */
package app.day.preview.vm

import app.qiniu.QiNiuUploader
import app.dialog.DialogConfig
import com.torvinor.remember.ui.discover.list.DayModifyVm
import app.main.UserSession

suspend fun DayModifyVm.updateImage(it: String) {
    if (!UserSession.isLoggedIn()) {
        return
    }
    // The DialogConfig is posted before the upload starts.
    messages.postValue(DialogConfig())
    val imageUrl = QiNiuUploader.upload(it)
    if (this.position == 0) {
        launchTask {
            updateCoverUrl(imageUrl)
        }
    } else {
        launchTask {
            updateBackgroundUrl(imageUrl)
        }
    }
}
