/*
 * Posts the message of a received error to the view model's errorMessage live data.
 */
package app.login.wechat

import app.error.ErrorResponse
import com.torvinor.remember.ui.user.login4wechat.Login4WechatVm

class LoginErrorHandler(private val vm: Login4WechatVm) {

    suspend operator fun invoke(error: ErrorResponse) {
        vm.errorMessage.postValue(error.message)
    }
}
