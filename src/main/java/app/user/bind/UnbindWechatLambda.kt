/*
 * Posts null to the view model's messages and does nothing else.
 */
package app.user.bind

import com.torvinor.remember.ui.user.bind.UserBindVm

// 解绑微信
suspend fun UnbindWechatLambda(vm: UserBindVm) {
    vm.messages.postValue(null)
}
