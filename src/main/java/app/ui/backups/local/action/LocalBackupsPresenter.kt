/*
 * Passes list callbacks to the backups screen: load-more reloads the host list, and refresh starts
 * an asynchronous folder scan and shows the loading state until results are posted.
 */
package app.ui.backups.local.action

import com.torvinor.remember.ui.setting.backups.local.LocalBackupsAy
import app.ui.list.OnViewActionListener

class LocalBackupsPresenter(private val host: LocalBackupsAy) : OnViewActionListener {
    override fun onLoadMore() {
        host.reloadList()
    }

    override fun onRefresh() {
        host.viewModel.launchTask{ loadBackupsList(host.viewModel) }
        host.listExecutor.showLoading()
    }
}
