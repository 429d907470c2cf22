/*
 * Unless the shared flag is set, a click navigates the page to login rather than calling a bind
 * method, then holds the flag true for 600 ms so repeat clicks in that window return early.
 */
package app.user.bind

import android.view.View
import com.torvinor.remember.ui.user.bind.UserBindAy
import com.torvinor.repository.entity.dto.UserInfoDTO
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * 跳转登录点击监听器
 */
class WechatBindClickListener(view: View, val loadingFlag: Ref.BooleanRef, INTERVAL: Long, val bindPage: UserBindAy, userInfo: UserInfoDTO) : View.OnClickListener {
    val targetView = view

    override fun onClick(v: View?) {
        MainScope().launch {
            if (loadingFlag.element) return@launch
            // 跳转登录
            UserBindAy.navigateToLogin(bindPage)
            // 防抖延迟后, 再允许执行下一次
            loadingFlag.element = true
            delay(600L)
            loadingFlag.element = false
        }
    }
}
