/*
 * Posts null to the view model's messages LiveData, which clears it.
 */
package app.login.handlers

import com.torvinor.remember.ui.user.login.LoginVm

// QQ登录完成
suspend fun qqLoginDoneTask(vm: LoginVm) {
	vm.messages.postValue(null)
}
