/*
 * List action callback: load-more delegates to the host's loadList, while pull-to-refresh calls
 * fetchList(false) and then shows the list's loading state.
 */
package app.remember.ui.day.festival.listeners

import app.ui.list.OnViewActionListener
import com.torvinor.remember.ui.day.festival.FestivalDayAy

/**
 * 列表loader回调
 */
internal class ListRefreshCallback(private val host: FestivalDayAy) : OnViewActionListener {

    override fun onLoadMore() {
        host.loadList()
    }

    override fun onRefresh() {
        host.viewModel.fetchList(false)
        host.listExecutor.showLoading()
    }
}
