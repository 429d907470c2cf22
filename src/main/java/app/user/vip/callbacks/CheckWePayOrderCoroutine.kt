/*
 * Checks a WeChat Pay order through the repository and posts the outcome as a pair to
 * wechatPayResult: success, or failure with the server message.
 */
package app.user.vip.callbacks

import com.torvinor.remember.ui.user.vip.UserVipVm

suspend fun UserVipVm.checkWePayOrderCoroutine(outTradeNo: String): Unit {
    val result = orderRepo.checkWepayOrder(outTradeNo)
    // A null result counts as failure, just as false does.
    if (result.result == true) {
        this.wechatPayResult.postValue(true to "")
    } else {
        this.wechatPayResult.postValue(false to result.message)
    }
}
