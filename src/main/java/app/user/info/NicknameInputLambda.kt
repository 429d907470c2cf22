/*
 * Callback for a MaterialDialog text input. It turns the entered text into a string and passes it
 * to the view model's updateNickname inside launchTask.
 */
package app.user.info

import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.user.info.UserInfoAy

class NicknameInputLambda(val activity: UserInfoAy) : (MaterialDialog, CharSequence) -> Unit {

    override fun invoke(confirm: MaterialDialog, input: CharSequence) {
        val nickName = input.toString()
        val vm = activity.viewModel
        vm.launchTask { vm.updateNickname(nickName) }
    }
}
