/*
 * Unless the shared busy flag is set, a click shows a QQ list dialog offering unbind or rebind,
 * then holds the flag true for 600 ms so repeat clicks are dropped.
 */
package app.user.bind

import android.view.View
import app.util.AppUtils
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.bind.UserBindAy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * 解绑QQ点击监听器
 */
class QqUnbindClickListener(view: View, val busyFlag: Ref.BooleanRef, INTERVAL: Long, val bindPage: UserBindAy) : View.OnClickListener {
    val targetView = view

    override fun onClick(v: View?) {
        MainScope().launch {
            if (busyFlag.element) return@launch
            val options = listOf(bindPage.getString(R.string.module_userinfo_unbind_qq), bindPage.getString(R.string.module_userinfo_rebind_qq))
            // QqOptionsDialogListener handles the chosen index, and the options list fixes index 0
            // as unbind and 1 as rebind.
            AppUtils.showListDialog(bindPage, bindPage.getString(R.string.module_userinfo_qq), options, QqOptionsDialogListener(bindPage))
            // 防抖延迟后, 再允许执行下一次
            busyFlag.element = true
            delay(600L)
            busyFlag.element = false
        }
    }
}
