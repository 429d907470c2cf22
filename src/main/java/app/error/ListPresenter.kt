/*
 * Drives a paged list screen by turning load events into view states on a ListStateController
 * built from the given views and adapter. Paging state lives in the controller's pageCount, where
 * 0 means the first page. Callers reset it with resetPage, call showLoading, then report the
 * outcome through onDataLoaded or onLoadFailed. On the first page these switch whole-screen states
 * and the refresh indicator, while later pages only change the adapter footer and append rows.
 */
package app.error

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.ui.effect.JsonUtils.gson
import app.ui.list.ListStateController
import app.ui.list.OnViewActionListener
import app.ui.refresh.RefreshView
import com.orhanobut.logger.Logger
import com.torvinor.center.views.recyclerview.BaseRecyclerWithFooterAdapter
import com.torvinor.center.views.recyclerview.BaseRecyclerWithFooterAdapter.FooterState
import com.torvinor.ui.widget.MultiplyStateView

class ListPresenter<H, E>(
    context: Context,
    view: MultiplyStateView?,
    refreshLayout: RefreshView,
    recyclerView: RecyclerView,
    adapter: BaseRecyclerWithFooterAdapter<H, E>
) {
    val listController: ListStateController<H, E>


    var refreshLayout: RefreshView
        private set

    /**
     * On the first page nothing visible happens unless indicatorView is true. Later pages show a
     * loading footer instead of the refresh indicator.
     */
    fun showLoading(indicatorView: Boolean = false) {
        if (isFirstPage() && indicatorView) {
            listController.refreshView.startRefresh()
        }
        if (!isFirstPage()) {
            listController.adapter.footerState = FooterState.Loading
        }
    }

    fun addItem(item: E, position: Int) {
        // An empty list may still be showing the empty state, so content is switched on before the
        // item is inserted.
        if (listController.adapter.dataList.isEmpty()) {
            listController.showContent()
        }
        listController.adapter.addData(position, item)
    }

    /**
     * Updates the controller and the RecyclerView together, so later calls act on the adapter that
     * is on screen.
     */
    fun setAdapter(adapter: BaseRecyclerWithFooterAdapter<H, E>) {
        listController.adapter = adapter
        listController.recyclerView.adapter = adapter
    }

    val dataList: List<E>
        get() = listController.adapter.dataList

    fun resetPage(): Int {
        listController.pageCount = 0
        return listController.pageCount
    }

    fun isFirstPage(): Boolean {
        return listController.pageCount == 0
    }


    /**
     * A first-page failure replaces the screen with the error state at once. A later page keeps
     * its rows and shows an error footer.
     */
    fun onLoadFailed() {
        if (isFirstPage()) {
            listController.showErrorDelayed(0)
            listController.adapter.footerState = FooterState.Hide
            listController.refreshView.stopRefresh()
        } else {
            listController.adapter.footerState = FooterState.ERROR
        }
    }

    fun updateItem(item: E, position: Int) {
        // Any exception from refreshItem is caught and dropped, and the list stays as it was.
        try {
            listController.adapter.refreshItem(position, item)
        } catch (e: Exception) {
        }
    }

    fun onDataLoaded(items: List<E>?) {
        if (isFirstPage()) {
            if (items.isNullOrEmpty()) {
                listController.showEmptyDelayed(0)
                listController.adapter.footerState = FooterState.Hide
            } else {
                listController.showContent()
                listController.setData(items, true)
                val size = items.size
                // A short page means there is no more data. With a pageSize of 20, a first page of
                // 12 items sets TheEnd, while 20 items leaves the footer Idle for further loading.
                if (size < listController.pageSize) {
                    listController.adapter.footerState = FooterState.TheEnd
                } else {
                    listController.adapter.footerState = FooterState.Idle
                }
            }
            // A null list is logged as the text null.
            val jsonResult: String? = items?.let { gson.toJson(it) }
            Logger.json(jsonResult.toString())
            listController.refreshView.stopRefresh()
        } else {
            // An empty later page ends paging. Only a non-empty page advances pageCount and
            // appends its rows.
            if (items.isNullOrEmpty()) {
                listController.adapter.footerState = FooterState.TheEnd
            } else {
                listController.pageCount++
                listController.adapter.addData(items)
                listController.adapter.footerState = FooterState.Idle
            }
        }
    }

    fun removeItem(position: Int) {
        listController.adapter.removeItem(position)
        // Removing the last row switches the screen to the empty state immediately.
        if (listController.adapter.dataList.isEmpty()) {
            listController.showEmptyDelayed(0)
        }
    }

    fun setOnViewActionListener(listener: OnViewActionListener) {
        listController.setOnViewActionListener(listener)
    }

    /**
     * Builds the controller that every other method delegates to. refreshLayout is kept only for
     * the public getter.
     */
    init {
        listController =
            ListStateController(context, view, refreshLayout, recyclerView, adapter)
        this.refreshLayout = refreshLayout
    }
}
