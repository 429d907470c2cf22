/*
 * Refresh asks the view model for the list at the controller's current page count and size, then
 * shows loading; load-more just reloads the list.
 */
package app.day.search.ui

import app.ui.list.OnViewActionListener
import com.torvinor.remember.ui.day.search.SearchAy

internal class SearchRefreshCallback(private val activity: SearchAy) : OnViewActionListener {

    override fun onRefresh() {
        activity.run {
            viewModel.getList(listExecutor.listController.pageCount, listExecutor.listController.pageSize)
            listExecutor.showLoading()
        }
    }

    override fun onLoadMore() = activity.reloadList()
}
