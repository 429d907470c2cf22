package app.core.wechat

import android.app.Activity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.torvinor.pay.WeChatPayHolder

/**
 * Asks WeChat to authorise a sign-in; WeChat answers through WXEntryActivity, which posts a
 * WechatLoginEvent with the code.
 */
object WechatAuth {
    fun login(activity: Activity) {
        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = activity.packageName
        }
        WeChatPayHolder.mApi.sendReq(req)
    }
}
