package app.user.vip.callbacks

import com.torvinor.remember.ui.user.vip.UserVipVm

suspend fun UserVipVm.checkWePayOrderCoroutine(outTradeNo: String): Unit {
    val result = orderRepo.checkWepayOrder(outTradeNo)
    // A null result counts as failure and carries the server message.
    if (result.result == true) {
        this.m_order_query_res.postValue(true to "")
    } else {
        this.m_order_query_res.postValue(false to result.message)
    }
}
