/*
 * Receives WeChat payment results. Any intent that starts or re-enters this activity goes to the
 * shared API in WeChatPayHolder, which calls back onReq or onResp. Each response closes the
 * activity and posts a WePayEvent with the raw error code on the default EventBus, so listeners
 * decide success or failure. Requests are only logged.
 */
package com.torvinor.remember.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.orhanobut.logger.Logger
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.torvinor.pay.WePayEvent
import com.torvinor.pay.WeChatPayHolder
import org.greenrobot.eventbus.EventBus

/**
 * 微信支付 回调Activity
 * 不要在Activity中写实质性的代码，这个Activity目的只是通知回调
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //微信发送的请求将回调到onReq方法，发送请求的app将收到onResp回调
        val intent = this.intent
        WeChatPayHolder.mApi.handleIntent(intent, this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so that later getIntent calls return it instead of the one the
        // activity was created with.
        setIntent(intent)
        WeChatPayHolder.mApi.handleIntent(intent, this)
    }

    /**
     * 微信发送的请求将回调到onReq方法
     */
    override fun onReq(baseReq: BaseReq) {
        Logger.e("微信支付 onReq=$baseReq")
    }

    /**
     * 发送请求的app将收到onResp回调
     */
    override fun onResp(baseResp: BaseResp) {
        Logger.e("微信支付 onResp 错误码=${baseResp.errCode}")
        finish()
        val result = WePayEvent(baseResp.errCode)
        EventBus.getDefault().post(result)
    }
}
