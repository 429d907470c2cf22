/*
 * Asks for the next page when scrolling stops with the last item visible. onScrolled stores the
 * last visible position in the shared ListStateController. onScrollStateChanged compares that
 * position with the final adapter position, checks hasMore and the footer state, then calls the
 * controller's listener.
 */
package com.torvinor.center.views.recyclerview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.list.ListStateController
import com.torvinor.center.views.recyclerview.BaseRecyclerWithFooterAdapter.FooterState

class LoadMoreScrollListener(val delegate: ListStateController<*, *>) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (!delegate.hasMore) return
        recyclerView.run {
            val mLayoutManager = recyclerView.layoutManager!!
            // This is the last position; 21 items give 20.
            val mTotalItemCount = mLayoutManager.itemCount - 1
            val normalNum = mLayoutManager.childCount
            // A childCount of zero skips lists with nothing laid out.
            if (normalNum > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (delegate.lastOffset == mTotalItemCount) {
                    val footerState = delegate.adapter.footerState
                    // load more unless the list has ended or the footer is hidden
                    if (footerState != FooterState.TheEnd && footerState != FooterState.Hide) {
                        delegate.listener?.onRefresh()
                    }
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // The cast means this listener needs a LinearLayoutManager, or it throws.
        val mLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        delegate.lastOffset = mLayoutManager.findLastVisibleItemPosition()
    }
}
