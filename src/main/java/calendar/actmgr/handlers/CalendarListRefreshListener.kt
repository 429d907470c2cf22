/*
 * Routes list gestures to the screen: a pull to refresh reloads through the view model and shows
 * loading, and load more calls the activity's loadData.
 */
package calendar.actmgr.handlers

import app.ui.list.OnViewActionListener
import com.torvinor.remember.ui.setting.lab.calendar.CalendarActMgrAy

class CalendarListRefreshListener(private val calendarActivity: CalendarActMgrAy) :
    OnViewActionListener {

    override fun onRefresh() {
        calendarActivity.run {
            viewModel.loadList()
            listExecutor.showLoading()
        }
    }

    override fun onLoadMore() {
        calendarActivity.loadData()
    }

}
