/*
 * Sets the status text to the already-set or not-yet-set string, based on isSet.
 */
package app.backups.remote.coroutines

import android.widget.TextView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting.backups.remote.RemoteBackupsAy

/**
 * 绑定远程备份服务状态文本的处理器
 *
 * @param binder 持有页面，用于读取字符串资源
 * @param isSet 是否已配置远程连接信息
 */
class RemoteBackupStatusBinder(
        private val binder: RemoteBackupsAy,
        private val isSet: Boolean?
) : (TextView) -> Unit {
    /** 更新状态文案 */
    override fun invoke(statusView: TextView) {
        // Comparing with true makes null count as not set, so a missing flag shows the not-yet-set
        // text.
        if (isSet == true) {
            statusView.text = binder.getString(R.string.already_set)
        } else {
            statusView.text = binder.getString(R.string.not_yet_set)
        }
    }
}
