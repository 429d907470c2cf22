/*
 * Click callback for a backup row that asks the page to show the backup menu for the item's first
 * string and its index.
 */
package app.backups.remote.coroutines

import com.torvinor.remember.ui.setting.backups.remote.RemoteBackupsAy

/**
 * 处理单个备份文件条目交互的回调
 *
 * @param ay 页面 UI 容器，用于展示操作菜单
 */
class BackupItemClickHandler(
        private val ay: RemoteBackupsAy
) : (Pair<String, String>, Int) -> Unit {
    /** 展示与备份文件相关的操作菜单 */
    override fun invoke(item: Pair<String, String>, index: Int) {
        ay.showBackupMenu(item.first, index)
    }
}
