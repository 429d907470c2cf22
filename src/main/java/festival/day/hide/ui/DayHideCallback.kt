/*
 * Handles refresh and load-more actions from the hidden-day list.
 */
package festival.day.hide.ui

import app.ui.list.OnViewActionListener
import com.torvinor.remember.ui.day.festival.hide.FestivalDayHideAy

class DayHideCallback(
    private val activity: FestivalDayHideAy
) : OnViewActionListener {

    /**
     * Starts reloading in the view model first, then shows the loading state on the list.
     */
    override fun onRefresh() {
        with(activity) {
            viewModel.loadDayList()
            listExecutor.showLoading()
        }
    }

    override fun onLoadMore() {
        activity.loadList()
    }

}
