/*
 * Error path for the WeChat order check: posts failure with the error's message to
 * wechatPayResult.
 */
package app.user.vip.callbacks

import app.error.ErrorResponse
import com.torvinor.remember.ui.user.vip.UserVipVm

suspend fun UserVipVm.checkWePayOrderErrorCoroutine(
    error: ErrorResponse
): Unit {
    this.wechatPayResult.postValue(false to error.message)
}
