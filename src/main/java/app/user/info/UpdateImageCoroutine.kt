/*
 * Uploads a local image for a logged-in user, then launches a task that saves the returned URL as
 * avatar or as background.
 */
package app.user.info

import app.qiniu.QiNiuUploader
import app.ui.helper.ViewTextHelper
import com.torvinor.remember.ui.user.info.UserInfoVm
import app.main.UserSession

class UpdateImageCoroutine(
    private val vm: UserInfoVm,
    private val imagePath: String
) {

    suspend operator fun invoke() {
        if (!UserSession.isLoggedIn()) {
            return
        }

        ViewTextHelper.postNewVipEvent(vm.messages)

        val imageUrl = QiNiuUploader.upload(imagePath)

        // pageNum 0 picks the avatar; 1 or any other value picks the background.
        if (vm.pageNum == 0) {
            vm.launchTask { UpdateAvatarUrlCoroutine(vm, imageUrl)() }
        } else {
            vm.launchTask { UpdateBackgroundUrlCoroutine(vm, imageUrl)() }
        }
    }
}
