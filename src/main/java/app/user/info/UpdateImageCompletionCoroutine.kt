/*
 * Posts null to vm.messages, replacing any message it held.
 */
package app.user.info

import com.torvinor.remember.ui.user.info.UserInfoVm

class UpdateImageCompletionCoroutine(private val vm: UserInfoVm) {

    suspend operator fun invoke() {
        vm.messages.postValue(null)
    }
}
