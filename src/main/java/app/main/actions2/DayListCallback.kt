/*
 * Routes the list's refresh and load-more events back into the main activity and its view model.
 */
package app.main.actions2

import app.ui.list.OnViewActionListener
import com.torvinor.remember.ui.main3.Main3Ay

/**
 * 列表回调
 */
class DayListCallback(private val activity: Main3Ay) : OnViewActionListener {
    override fun onRefresh() {
        val screen = activity
        val lc = screen.listExecutor.listController
        // Requests the page given by the list controller's current page count and size.
        screen.mainViewModel.getList(lc.pageCount, lc.pageSize)
        screen.listExecutor.showLoading()
    }

    override fun onLoadMore() {
        activity.refreshList()
    }
}
