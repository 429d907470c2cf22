/*
 * Clears the view model's messages by posting null; nothing more happens.
 */
package app.user.bind

import com.torvinor.remember.ui.user.bind.UserBindVm

suspend fun UserCancellationDoneLambda(vm: UserBindVm) {
    vm.messages.postValue(null)
}
