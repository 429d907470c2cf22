/*
 * Click listener that starts WeChat authorization: it posts an event to the view model's messages,
 * then either shows a toast when the WeChat app is missing or sends a SendAuth request through the
 * shared API, and finally holds the shared busy flag for 600 ms.
 */
package app.login.wechat

import android.view.View
import common.util.ktx.showToast
import app.ui.BaseApp
import app.ui.helper.ViewTextHelper
import com.torvinor.pay.WeChatPayHolder
import com.torvinor.remember.ui.user.login4wechat.Login4WechatAy
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref.BooleanRef

class WechatLoginClickListener(
    v: View,
    busy: BooleanRef,
    delay: Long,
    val activity: Login4WechatAy
) : View.OnClickListener {

    val view: View = v
    val busyFlag: BooleanRef = busy

    override fun onClick(v: View?) {
        // Clicks are ignored while busy; the flag stays set for 600 ms after a handled click
        MainScope().launch {
            // Each click launches its own coroutine, so this check is what drops clicks that
            // arrive during the busy window.
            if (busyFlag.element) return@launch
            ViewTextHelper.postNewVipEvent(activity.viewModel.messages)
            val wxAPI = WeChatPayHolder.mApi
            if (!wxAPI.isWXAppInstalled) {
                BaseApp.app.showToast("您还未安装微信客户端！")
            } else {
                val req = SendAuth.Req().apply {
                    scope = "snsapi_userinfo"
                    state = "wechat_sdk_juyoo"
                }

                WeChatPayHolder.mApi.sendReq(req)
            }
            // Set only after the request or toast, then cleared once the delay ends.
            busyFlag.element = true
            delay(600)
            busyFlag.element = false
        }
    }
}
