/*
 * Forwards list actions to SingleDaySelectAy. On refresh, it requests the day page using the list
 * controller's paging values and shows loading. On load more, it calls refreshList.
 */
package app.single.select

import app.ui.list.OnViewActionListener
import com.torvinor.remember.widgets.single.select.SingleDaySelectAy

class SingleDaySelectPresenter(private val activity: SingleDaySelectAy) : OnViewActionListener {
    override fun onRefresh() {
        activity.run {
            viewModel.getDayList(listExecutor.listController.pageCount, listExecutor.listController.pageSize)
            listExecutor.showLoading()
        }
    }

    override fun onLoadMore() {
        activity.refreshList()
    }
}
