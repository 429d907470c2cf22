/*
 * Posts null to messages, clearing what GetWePayOrderCall posted there.
 */
package app.user.vip.callbacks

import com.torvinor.remember.ui.user.vip.UserVipVm

suspend fun UserVipVm.GetWePayOrderDone(){
    this.messages.postValue(null)
}
