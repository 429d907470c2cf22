/*
 * Hands the WeChat launch intent to the shared API in WeChatPayHolder, which then calls back onReq
 * or onResp here. Only a successful SendAuth result is acted on: its code is posted on the default
 * EventBus as a WechatLoginEvent.
 */
package com.torvinor.remember.wxapi

import android.os.Bundle
import app.core.wechat.WechatLoginEvent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.torvinor.pay.WeChatPayHolder
import com.umeng.socialize.weixin.view.WXCallbackActivity
import org.greenrobot.eventbus.EventBus

/**
 * 微信分享
 */
class WXEntryActivity : WXCallbackActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WeChatPayHolder.mApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    /**
     * An authorised sign-in's code goes to the WeChat login page.
     */
    override fun onResp(resp: BaseResp) {
        // Cancelled or failed sign-ins, and responses of other types such as shares, post nothing.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(WechatLoginEvent(resp.code))
        }
    }
}
