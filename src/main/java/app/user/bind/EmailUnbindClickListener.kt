/*
 * Unless the shared busy flag is set, a click shows an email list dialog offering unbind or
 * rebind, then holds the flag true for 600 ms so repeat clicks are dropped.
 */
package app.user.bind

import android.os.Handler
import android.view.View
import app.util.AppUtils
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.bind.UserBindAy
import com.torvinor.repository.entity.dto.UserInfoDTO
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * 解绑邮箱点击监听器
 */
class EmailUnbindClickListener(view: View, val busyFlag: Ref.BooleanRef, INTERVAL: Long, val bindPage: UserBindAy, userInfo: UserInfoDTO) : View.OnClickListener {
    val targetView = view

    override fun onClick(v: View?) {
        MainScope().launch {
            // The flag is a shared Ref, so other listeners given the same BooleanRef are also
            // blocked while it is true.
            if (busyFlag.element) return@launch
            val options = listOf(bindPage.getString(R.string.module_userinfo_unbind_email), bindPage.getString(R.string.module_userinfo_rebind_email))
            // The index follows the order of options: 0 unbinds through the view model, 1 opens
            // login after 200 ms, and any other index does nothing.
            AppUtils.showListDialog(bindPage, bindPage.getString(R.string.module_login_email), options, { _, which, _ ->
                when (which) {
                    0 -> // 解绑邮箱
                        bindPage.viewModel.unbindEmail()
                    1 -> // 重新绑定邮箱
                        Handler().postDelayed({ UserBindAy.navigateToLogin(bindPage) }, 200L)
                    else -> {
                    }
                }
            })
            // 防抖延迟后, 再允许执行下一次
            busyFlag.element = true
            delay(600L)
            busyFlag.element = false
        }
    }
}
