package app.main.actions

import app.ui.helper.ViewTextHelper
import com.torvinor.remember.ui.main.MainVM

class QqGroupListJob(private val vm: MainVM) {
    suspend operator fun invoke() {
        ViewTextHelper.postNewVipEvent(vm.messages)
        val response = vm.store.value.getQQGroups()
        // Any other status leaves the previously posted group list unchanged.
        if (response.status == 200) vm.qqGroups.postValue(response.result)
    }
}

/** Loads the QQ groups, with the loading dialog up until the request ends. */
fun MainVM.getQQGroupList() = launch("getQQGroupList", { QqGroupListJob(this)() }, { ClearQqGroupsJob(this)() })
