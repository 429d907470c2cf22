/*
 * Drives a list presenter with pages of strings and checks the gathered list and the adapter's
 * footer state after each load, failure and reset. The footer state tells whether more pages may
 * load, failed, or the list has ended. The anonymous adapter binds nothing, because only the data
 * and the footer are read.
 */
package app.error

import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.refresh.SwipeRefreshView
import com.torvinor.center.views.recyclerview.BaseRecyclerWithFooterAdapter
import com.torvinor.center.views.recyclerview.BaseRecyclerWithFooterAdapter.FooterState
import com.torvinor.countdownday.R
import com.torvinor.ui.core.recyclerview.BaseRecyclerViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ListPresenterTest {

    @Test
    fun aFullPageKeepsLoadingLaterPagesAppendAndAShortOrEmptyPageEndsTheList() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val adapter = object : BaseRecyclerWithFooterAdapter<Any, String>(context) {
            override fun getItemLayoutRes(): Int = R.layout.list_item_menu
            override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {}
        }
        val presenter = ListPresenter(context, null, SwipeRefreshView(SwipeRefreshLayout(context)), RecyclerView(context), adapter)

        // Ten items count as a full page, so the footer stays Idle and a later page may still
        // load.
        presenter.onDataLoaded((1..10).map { "day $it" })
        assertEquals(10, presenter.dataList.size)
        assertEquals(FooterState.Idle, adapter.footerState)

        // The second page is added after the first ten rather than replacing them, giving 12.
        presenter.onDataLoaded(listOf("day 11", "day 12"))
        assertEquals(12, presenter.dataList.size)
        // A failure changes only the footer, leaving the 12 items in place.
        presenter.onLoadFailed()
        assertEquals(FooterState.ERROR, adapter.footerState)
        // An empty page after the failure ends the list.
        presenter.onDataLoaded(emptyList())
        assertEquals(FooterState.TheEnd, adapter.footerState)

        // After resetPage the next page replaces the list instead of adding to it. Two items is a
        // short page, so the footer goes straight to TheEnd.
        presenter.resetPage()
        presenter.onDataLoaded(listOf("day 1", "day 2"))
        assertEquals(listOf("day 1", "day 2"), presenter.dataList)
        assertEquals(FooterState.TheEnd, adapter.footerState)
    }
}
