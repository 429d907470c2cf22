/*
 * Calls getUserInfo with false and changes no other state itself.
 */
package app.user.vip.callbacks

import com.torvinor.remember.ui.user.vip.UserVipVm

suspend fun UserVipVm.PrePayCheckAliPayOrderDone(){
    this.getUserInfo(false)
}
