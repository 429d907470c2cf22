/*
 * Posts failure with the given error's message to aliPayResult.
 */
package app.user.vip.callbacks

import app.error.ErrorResponse
import com.torvinor.remember.ui.user.vip.UserVipVm

suspend fun UserVipVm.getAliPayOrderErrorCoroutine(
    error: ErrorResponse
): Unit {
    this.aliPayResult.postValue(false to error.message)
}
