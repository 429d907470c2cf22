/*
 * Page list callback: refresh asks the view model to load backups and shows the loading state,
 * while load-more reloads through the page.
 */
package app.backups.remote.coroutines

import app.ui.list.OnViewActionListener
import com.torvinor.remember.ui.setting.backups.remote.RemoteBackupsAy

/**
 * 刷新远程备份列表的页面回调
 */
class RemoteBackupsRefreshListener(
    private val binder: RemoteBackupsAy
) : OnViewActionListener {
    override fun onRefresh() {
        val viewModel = binder.getViewModel()
        val listExecutor = binder.listExecutor
        viewModel.loadBackups()
        listExecutor.showLoading()
    }

    override fun onLoadMore() {
        binder.reload()
    }
}
