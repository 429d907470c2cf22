/*
 * Creates a WeChat Pay order for a package. On status 200, it turns the order's payData JSON into
 * a WeChat SDK PayReq and sends it through WeChatPayHolder.mApi, after storing the order number in
 * WeChatPayHolder. A missing result, a missing order number or unparsable payData ends the call
 * silently, with nothing sent.
 */
package app.user.vip.callbacks

import app.ui.effect.JsonUtils
import app.ui.helper.ViewTextHelper
import com.torvinor.remember.ui.user.vip.UserVipVm
import com.torvinor.repository.entity.vo.WePayResultVO
import com.tencent.mm.opensdk.modelpay.PayReq
import com.torvinor.pay.WeChatPayHolder

suspend fun UserVipVm.GetWePayOrderCall(packageId: String){
    ViewTextHelper.postNewVipEvent(this.messages)
    val response = this.orderRepo.createWepayOrder(packageId)
    if (response.status == 200) {
        val data = response.result ?: return
        val outTradeId = data.orderNo ?: return
        // Gson returns null for null or empty JSON, which also ends the call here.
        val wePayData = JsonUtils.gson.fromJson(data.payData, WePayResultVO::class.java) ?: return
        wePayData.run {
            val prepayId = this.prepayId
            val appId = this.appId
            val partnerId = this.partnerId
            val nonceStr = this.nonceStr
            val timeStamp = this.timeStamp
            val sign = this.sign
            WeChatPayHolder.outTradeNo = outTradeId
            WeChatPayHolder.mApi.apply {
                val req = PayReq()
                req.appId = appId
                req.nonceStr = nonceStr
                req.packageValue = "WXPay"
                req.partnerId = partnerId
                req.prepayId = prepayId
                req.timeStamp = timeStamp
                req.sign = sign
                // the sign type is only set when one is given
                if (!"".isBlank()) {
                    req.signType = ""
                }
                this.sendReq(req)
            }
        }
    } else {
        // Any status other than 200 reports failure with the server's message rather than
        // throwing.
        this.wechatPayResult.postValue(false to response.message)
    }
}
