/*
 * Unless the shared flag is set, a click starts QQ binding on the page, then holds the flag true
 * for 600 ms so repeat clicks in that window return early.
 */
package app.user.bind

import android.view.View
import com.torvinor.remember.ui.user.bind.UserBindAy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * 绑定QQ点击监听器
 */
class QqBindClickListener(view: View, val loadingFlag: Ref.BooleanRef, INTERVAL: Long, val bindPage: UserBindAy) : View.OnClickListener {
    val targetView = view

    override fun onClick(v: View?) {
        MainScope().launch {
            if (loadingFlag.element) return@launch
            // 绑定QQ
            UserBindAy.bindQq(bindPage)
            // 防抖延迟后, 再允许执行下一次
            loadingFlag.element = true
            delay(600L)
            loadingFlag.element = false
        }
    }
}
