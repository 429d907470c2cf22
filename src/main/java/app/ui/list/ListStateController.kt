/*
 * Binds a RefreshView, a RecyclerView with a footer adapter and an optional MultiplyStateView into
 * one list screen. Construction wires the refresh gesture to the listener's onLoadMore and adds a
 * LoadMoreScrollListener; until a listener is set, the refresh gesture does nothing. setData
 * replaces adapter contents and counts non-empty pages, while showEmptyDelayed and
 * showErrorDelayed clear the list and, 400 ms later, let the adapter show its empty or error row
 * and set the state view to match.
 */
package app.ui.list

import android.content.Context
import android.os.Handler
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.refresh.RefreshView
import app.common.ext.setupEditText
import app.util.AppUtils
import com.torvinor.center.views.recyclerview.BaseRecyclerWithFooterAdapter
import com.torvinor.center.views.recyclerview.LoadMoreScrollListener
import com.torvinor.ui.widget.MultiplyStateView
import com.torvinor.ui.ktx.init
import common.ktx.view.dp2px

class ListStateController<H, E>(
    private val context: Context,
    private var stateView: MultiplyStateView?,
    val refreshView: RefreshView,
    val recyclerView: RecyclerView,
    var adapter: BaseRecyclerWithFooterAdapter<H, E>
) {

    /**
     * Incremented once per setData call with non-empty data; nothing here resets it.
     */
    var pageCount: Int = 0
    var lastOffset: Int = 0
    var listener: OnViewActionListener? = null
    var pageSize: Int = 10
    var hasMore = true

    init {
        refreshView.setOnRefreshCallback {
            listener?.onLoadMore()
        }
        val editText = EditText(context)
        editText.setupEditText()

        //RecyclerView
        recyclerView.init()
        adapter.apply { recyclerView.adapter = this }
        recyclerView.addOnScrollListener(LoadMoreScrollListener(this))
    }

    /**
     * The list is cleared first, so each call replaces the content rather than appending to it.
     */
    fun setData(data: List<E>?, isFirst: Boolean) {
        adapter.clearList()
        if (data != null && !data.isEmpty()) {
            pageCount++
            adapter.setDataToAdapter(data)
        }
        // The cast needs a LinearLayoutManager on the RecyclerView, otherwise it throws
        // ClassCastException.
        if (isFirst) {
            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                0,
                0
            )
        } else {
            recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
        }
    }

    fun showContent() {
        adapter.hideEmpty()
        adapter.hideError()
        // content state
        stateView?.viewState = 0
    }

    fun showEmptyDelayed(offset: Int) {
        // Offset 0 means "derive it": e.g. a 1920 px screen at density 2 gives 1920 - 502 = 1418.
        val finalOffset = if (offset == 0) AppUtils.getScreenHeight(context) - context.dp2px(251f) else offset
        adapter.clearList()
        // Handler() binds to the calling thread's Looper, so this has to be called on a thread
        // that has one, such as the main thread.
        Handler().postDelayed({
            adapter.hideError()
            // Error is hidden first so only one of the two rows remains; showEmpty returning true
            // keeps state 0, false switches to 2.
            if (adapter.showEmpty(finalOffset)) {
                // content state
                stateView?.viewState = 0
            } else {
                // empty state
                stateView?.viewState = 2
            }
        }, 400)
    }

    fun showErrorDelayed(offset: Int) {
        val finalOffset = if (offset == 0) AppUtils.getScreenHeight(context) - context.dp2px(251f) else offset
        adapter.clearList()
        Handler().postDelayed({
            adapter.hideEmpty()
            // Mirror of the empty case: the empty row is hidden first, and a false result switches
            // to error state 1.
            if (adapter.showError(finalOffset)) {
                // content state
                stateView?.viewState = 0
            } else {
                // error state
                stateView?.viewState = 1
            }
        }, 400)
    }


    fun setOnViewActionListener(listener: OnViewActionListener) {
        this.listener = listener
    }


}
