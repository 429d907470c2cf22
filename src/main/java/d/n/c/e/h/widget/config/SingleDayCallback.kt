/*
 * Connects list gestures to the day-select activity. Refresh reloads days using the controller's
 * current page count and size and shows loading, while load-more delegates to reloadList.
 */
package d.n.c.e.h.widget.config

import app.ui.list.OnViewActionListener
import com.torvinor.remember.ui.setting.widget.single.SingleDaySelect4ScreenAy

/**
 * [OnViewActionListener] implementation for the day list in [SingleDaySelect4ScreenAy].
 */
class SingleDayCallback(
    private val activity: SingleDaySelect4ScreenAy,
) : OnViewActionListener {

    override fun onRefresh() {
        activity.viewModel.loadDayList(
            activity.listExecutor.listController.pageCount,
            activity.listExecutor.listController.pageSize
        )
        activity.listExecutor.showLoading()
    }

    override fun onLoadMore() {
        activity.reloadList()
    }
}
