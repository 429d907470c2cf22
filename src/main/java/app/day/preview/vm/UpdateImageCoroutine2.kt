package app.day.preview.vm

import app.qiniu.QiNiuUploader
import app.ui.helper.ViewTextHelper
import com.torvinor.remember.ui.discover.list.DayPreviewVm
import app.main.UserSession

suspend fun DayPreviewVm.UpdateImageCoroutine2(imagePath: String) {
    if (!UserSession.isLoggedIn()) {
        return
    }
    ViewTextHelper.postNewVipEvent(messages)
    val qiNiuUpload = QiNiuUploader.upload(imagePath)
    // A pendingCount of zero sends the uploaded image to the cover; any other count sends it to
    // the background.
    if (pendingCount == 0) {
        launchTask("updateCoverUrl") {
            updateCoverUrl(qiNiuUpload)
        }
    }else{
        launchTask("updateBackgroundUrl") {
            updateBackgroundUrl(qiNiuUpload)
        }
    }
}
