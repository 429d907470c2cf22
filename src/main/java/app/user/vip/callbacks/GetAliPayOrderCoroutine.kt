/*
 * Creates an Alipay order on the server, then runs the Alipay SDK payment call on the IO
 * dispatcher. A resultStatus of 9000 hands the order number to checkAliPayOrder and logs an
 * analytics event. Any other status, or a non-200 create response, posts failure to aliPayResult.
 */
package app.user.vip.callbacks

import android.app.Activity
import app.ui.helper.ViewTextHelper
import com.alipay.sdk.app.PayTask
import com.torvinor.remember.ui.user.vip.UserVipVm
import com.torvinor.repository.entity.dto.PayResultDTO
import com.umeng.analytics.MobclickAgent
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 获取支付宝支付订单
suspend fun UserVipVm.getAliPayOrderCoroutine(packageId: String, activity: Activity): Unit {
    ViewTextHelper.postNewVipEvent(this.messages)

    val response = orderRepo.createAlipayOrder(packageId)
    if (response.status == HttpURLConnection.HTTP_OK) {
        // A missing payload ends the coroutine without posting any result.
        val result = response.result as PayResultDTO? ?: return
        withContext(Dispatchers.IO) {
            val result2 = PayTask(activity).payV2(result.payData, true)
            // statusOk is true when the status is not 9000, so it selects the failure branch,
            // whose message is the SDK memo or empty text.
            val statusOk = result2["resultStatus"] != "9000"
            val orderNo = result.orderNo
            if (statusOk) {
                this@getAliPayOrderCoroutine.aliPayResult.postValue(false to (result2["memo"] ?: ""))
            } else {
                this@getAliPayOrderCoroutine.checkAliPayOrder(orderNo)
                MobclickAgent.onEvent(activity, "pay_alipay_success")
            }
        }
    } else {
        this.aliPayResult.postValue(false to response.message)
    }
}
