/*
 * Routes a bottom-menu choice by its index to restore, delete or share of one backup file. Each
 * choice runs through the view model's launch with action, fail and finish steps.
 */
package app.backups.remote.coroutines

import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting.backups.remote.RemoteBackupsAy
import app.ui.dialog.showConfirmDialog

/**
 * 处理弹窗菜单中的恢复、删除与分享操作
 *
 * @param ay 页面容器上下文
 * @param fileName 备份文件名，用于恢复/删除/分享
 * @param position 列表项位置，用于删除回调刷新
 */
class BackupMenuSelectHandler(
        private val ay: RemoteBackupsAy,
        private val fileName: String,
        private val position: Int
) : (BottomMenusDialog.MenuItem2, Int) -> Unit {
    /** 根据菜单选项路由到对应操作 */
    override fun invoke(menuItem: BottomMenusDialog.MenuItem2, menuIndex: Int) {
        // Only menuIndex is read and menuItem is ignored, so the menu order must stay restore,
        // delete, share. Any other index does nothing.
        when (menuIndex) {
            0 -> {
                // Restore is the only choice behind a confirm dialog, and its coroutine starts
                // inside onConfirm.
                ay.showConfirmDialog(
                        message = ay.getString(R.string.module_backups_restore_tips),
                        onConfirm = { _ ->
                            val viewModel = ay.getViewModel()
                            viewModel.launch(action = { viewModel.restoreFileCoroutine(fileName) }, fail = { viewModel.restoreFailedCoroutine(it) }, finish = { viewModel.clearRestoreProgressCoroutine() })
                        }
                )
            }

            1 -> {
                val viewModel = ay.getViewModel()
                // Delete is the only choice that passes the row position along with the file name.
                viewModel.launch(action = { viewModel.deleteFileCoroutine(fileName, position) }, fail = { viewModel.clearDeleteResultCoroutine(it) }, finish = { viewModel.clearDeleteProgressCoroutine() })
            }
            2 -> {
                val viewModel = ay.getViewModel()
                viewModel.launch(action = { viewModel.shareFileCoroutine(fileName) }, fail = { viewModel.shareFailedCoroutine(it) }, finish = { viewModel.ShareBackupsFileCoroutine() })
            }
            else -> {
            }
        }
    }
}
