/*
 * Cancels the account through the user service; unless the result is exactly true, the service
 * message is posted as an error and nothing else runs. On success the current user's rows are
 * deleted through three DAOs, a success text is shown, and after 500 ms the session is logged out.
 */
package app.user.bind

import app.festival.AppReminderHelper
import app.main.UserSession
import app.ui.helper.ViewTextHelper
import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.bind.UserBindVm
import kotlinx.coroutines.delay

// 注销账户
suspend fun UserCancellationLambda(vm: UserBindVm) {
    ViewTextHelper.postNewVipEvent(vm.messages)

    val internal = vm.userService.cancelAccount()

    if (internal.result != true) {
        vm.errorMessage.postValue(internal.message)
        return
    }

    val userId = UserSession.currentUserId()
    vm.syncDao.value.deleteDayTags(userId)
    vm.settingsDao.value.deleteTag(userId)
    vm.accountDao.value.deleteDay(userId)

    vm.messages.postValue(null)
    vm.errorMessage.postValue(AppData.context.getString(R.string.operation_success))

    delay(500)
    UserSession.logout()
    AppReminderHelper.freshDate = null
    UserSession.logout()
}
