/*
 * Clears messages by posting null; LoginClickListener uses this as its QQ login finish callback.
 */
package app.login.handlers

import com.torvinor.remember.ui.user.login.LoginVm

suspend fun qqLoginResetTask(vm: LoginVm) {
	vm.messages.postValue(null)
}
