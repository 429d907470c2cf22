/*
 * When clicked, this starts WeChat authorization through the Umeng share API. It shows a dialog
 * first and passes WechatLoginHandler, LoginFailureHandler2 and LoginCancelHandler2 as the
 * listener's callbacks. A shared BooleanRef throttles repeated clicks.
 */
package app.login.handlers

import android.view.View
import app.auth.UmengAuthListener
import app.dialog.DialogConfig
import com.torvinor.remember.ui.user.login.LoginAy
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WechatLoginClickListener(private val view: View,
                               private val isRunning: Ref.BooleanRef,
                               time: Long,
                               private val activity: LoginAy) : View.OnClickListener {

    override fun onClick(view: View) {
        MainScope().launch {
            val isRunning: Ref.BooleanRef = isRunning
            // If the flag is still true from an earlier click, this click ends here and no new
            // authorization request is made.
            if (isRunning.element) {
                return@launch
            }

            // Posts a default DialogConfig to messages before the platform request begins.
            activity.loginVm.messages.postValue(DialogConfig())
            UMShareAPI.get(activity)
                    .getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, UmengAuthListener(WechatLoginHandler(activity), LoginFailureHandler2(activity), LoginCancelHandler2(activity)))

            // ignore further clicks for 600 ms
            isRunning.element = true
            // Suspending here keeps the main thread free. For example, clicks at 0 ms and 700 ms
            // both run, while a click at 400 ms is ignored.
            delay(600)
            isRunning.element = false
        }
    }
}
