/*
 * Colors the settings button with the theme's primary color. A tap opens the remote settings route
 * for a result, using the page's request code.
 */
package app.backups.remote.coroutines

import android.widget.TextView
import com.torvinor.metro.Metro
import com.torvinor.metro.R
import com.torvinor.remember.ui.setting.backups.remote.RemoteBackupsAy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import common.ktx.view.getAttrColor

/**
 * 绑定远程备份页面设置按钮的行为
 *
 * @param binder 提供上下文与跳转能力的页面
 */
class RemoteBackupButtonBinder(
    private val binder: RemoteBackupsAy
) : (TextView) -> Unit {
    override fun invoke(button: TextView) {
        val themeColor = binder.getAttrColor(R.attr.colorPrimary)
        button.setTextColor(themeColor)
        // 600ms 内忽略重复点击
        var isClicking = false
        button.setOnClickListener {
            MainScope().launch {
                if (isClicking) return@launch
                Metro.with(button).path("/backups/remote/set").go(binder.requestCode)
                // The flag is set after go(), so the first tap navigates at once.
                isClicking = true
                delay(600L)
                isClicking = false
            }
        }
    }
}
