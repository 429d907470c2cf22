/*
 * Posts the error response's message to the view model's errorMessage LiveData.
 */
package app.login.handlers

import app.error.ErrorResponse
import com.torvinor.remember.ui.user.login.LoginVm

suspend fun wechatLoginErrorTask(vm: LoginVm, errResp: ErrorResponse) {
	vm.errorMessage.postValue(errResp.message)
}
