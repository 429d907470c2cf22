package com.torvinor.pay

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.torvinor.center.AppData

/**
 * The WeChat SDK entry that sign-in and pay requests go through, and the trade number of the last
 * WeChat Pay order, checked with the server when WeChat reports the payment (WePayEvent).
 */
object WeChatPayHolder {

    var outTradeNo: String = ""

    /**
     * Registered with no app id: each pay request carries the app id the server sends.
     */
    val mApi: IWXAPI by lazy { WXAPIFactory.createWXAPI(AppData.context, null) }
}
