/*
 * List callbacks: refresh asks the view model for the list controller's current page count and
 * size, then shows loading; load more only calls reloadList.
 */
package app.day.archive.action

import app.ui.list.OnViewActionListener
import com.torvinor.remember.ui.day.archive.ArchiveAy

/**
 * 列表刷新和加载更多的回调
 */
class ArchiveListCallback(private val screen: ArchiveAy) : OnViewActionListener {

    override  fun onRefresh() {
        screen.viewModel.getList(screen.listExecutor.listController.pageCount,
                screen.listExecutor.listController.pageSize)
        screen.listExecutor.showLoading()
    }

    override fun onLoadMore() {
        screen.reloadList()
    }
}
