/*
 * Posts null to the view model's messages live data when invoked.
 */
package app.login.wechat

import com.torvinor.remember.ui.user.login4wechat.Login4WechatVm

class LoginFinishHandler(private val vm: Login4WechatVm) {

    suspend operator fun invoke() {
        vm.messages.postValue(null)
    }
}
