/*
 * Routes list events to the activity: refresh asks the view model for the current page and size
 * and shows loading, while load-more reloads the list.
 */
package app.main.actions

import app.ui.list.OnViewActionListener
import com.torvinor.remember.ui.main.MainAy

class MainListCallback(val activity: MainAy) : OnViewActionListener {

    override fun onRefresh() {
        activity.viewModel.getList(activity.listExecutor.listController.pageCount, activity.listExecutor.listController.pageSize)
        activity.listExecutor.showLoading()
    }


    override fun onLoadMore() {
        activity.reloadList()
    }

}
