/*
 * Bridges list gestures to the trash screen. Refresh reloads using the controller's current page
 * count and size and then shows loading. Load-more calls refreshList.
 */
package app.trashbin.job

import app.ui.list.OnViewActionListener
import com.torvinor.remember.ui.day.trashbin.TrashBinAy

class TrashBinListCallback(
    private val screen: TrashBinAy
) : OnViewActionListener {
    override fun onRefresh() {
        with(screen) {
            viewModel.loadPage(listExecutor.listController.pageCount, listExecutor.listController.pageSize)
            listExecutor.showLoading()
        }
    }

    override fun onLoadMore() {
        screen.refreshList()
    }

}
