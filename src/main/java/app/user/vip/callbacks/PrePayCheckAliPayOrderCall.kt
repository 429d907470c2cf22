/*
 * Asks orderRepo to pre-check the order and discards whatever it returns.
 */
package app.user.vip.callbacks

import com.torvinor.remember.ui.user.vip.UserVipVm

suspend fun UserVipVm.PrePayCheckAliPayOrderCall(){
    this.orderRepo.preCheckOrder()
}
