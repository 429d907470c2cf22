/*
 * Uploads a local image, then starts a named task that stores the upload result as the cover when
 * pendingCount is zero, or as the background otherwise. Logged-out users get no upload.
 */
package app.day.preview.vm

import app.qiniu.QiNiuUploader
import app.dialog.DialogConfig
import com.torvinor.remember.ui.discover.list.DayPreviewVm
import app.main.UserSession

suspend fun DayPreviewVm.UpdateImageCoroutine2(imagePath: String) {
    if (!UserSession.isLoggedIn()) {
        return
    }
    // The DialogConfig is posted before the upload suspends, so it is showing while the upload
    // runs.
    messages.postValue(DialogConfig())
    val qiNiuUpload = QiNiuUploader.upload(imagePath)
    if (pendingCount == 0) {
        launchTask("updateCoverUrl") {
            updateCoverUrlCoroutine2(qiNiuUpload)
        }
    }else{
        launchTask("updateBackgroundUrl") {
            updateBackgroundUrlCoroutine2(qiNiuUpload)
        }
    }
}
