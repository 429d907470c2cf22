/*
 * Forwards a backup list item's action to the page, which opens the menu for the item's first
 * string at its position.
 */
package app.backups.remote.coroutines

import com.torvinor.remember.ui.setting.backups.remote.RemoteBackupsAy

/**
 * 负责展示备份列表条目的操作菜单
 *
 * @param ay 页面 UI 容器，用于展示操作菜单
 */
class BackupItemActionHandler(
        private val ay: RemoteBackupsAy
) : (Pair<String, String>, Int) -> Unit {
    /** 展示备份文件的上下文菜单 */
    override fun invoke(backupFile: Pair<String, String>, position: Int) {
        ay.showBackupMenu(backupFile.first, position)
    }
}
