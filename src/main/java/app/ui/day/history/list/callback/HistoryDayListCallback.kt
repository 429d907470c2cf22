/*
 * Routes list events to the activity. Refresh requests the page given by the list controller's
 * current pageCount and pageSize, then shows loading; load-more calls loadData.
 */
package app.ui.day.history.list.callback

import com.torvinor.remember.ui.day.history.list.HistoryDayListAy
import app.ui.list.OnViewActionListener

class HistoryDayListCallback(private val activity: HistoryDayListAy) : OnViewActionListener {

    override fun onRefresh() {
        activity.viewModel.getList(
            activity.listExecutor.listController.pageCount,
            activity.listExecutor.listController.pageSize
        )
        activity.listExecutor.showLoading()
    }

    override fun onLoadMore() {
        activity.loadData()
    }
}
