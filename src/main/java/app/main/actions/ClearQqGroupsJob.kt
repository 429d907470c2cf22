/*
 * Clears the view model's messages by posting null to them.
 */
package app.main.actions

import com.torvinor.remember.ui.main.MainVM

class ClearQqGroupsJob(private val vm: MainVM) {
    suspend operator fun invoke() {
        vm.messages.postValue(null)
    }
}
