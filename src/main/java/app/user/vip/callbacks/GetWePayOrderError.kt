/*
 * Reports a failed WeChat payment by posting false with the error's message to wechatPayResult.
 */
package app.user.vip.callbacks

import app.error.ErrorResponse
import com.torvinor.remember.ui.user.vip.UserVipVm

suspend fun UserVipVm.GetWePayOrderError(error: ErrorResponse){
    this.wechatPayResult.postValue(false to error.message)
}
