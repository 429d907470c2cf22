/*
 * Handles list actions for the no-label day screen. A refresh reloads the day list through the
 * view model and shows the loading state, and loading more calls the activity's refreshList.
 */
package app.day.nolabel

import app.error.ListPresenter
import app.ui.list.OnViewActionListener
import com.torvinor.remember.ui.day.nolabel.NoLabelDayAy
import com.torvinor.repository.entity.vo.DayVO

class NoLabelDayListActions(
    private val activity: NoLabelDayAy
) : OnViewActionListener {
    override fun onRefresh() {
        val ay = activity
        val vm = ay.viewModel
        val listExecutor: ListPresenter<Any, DayVO> = ay.listExecutor
        val pageIndex = listExecutor.listController.pageCount
        vm.loadDayList()
        listExecutor.showLoading()
    }

    override fun onLoadMore() {
        activity.refreshList()
    }
}
