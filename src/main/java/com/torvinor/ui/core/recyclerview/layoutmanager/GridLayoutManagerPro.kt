/*
 * Grid layout manager whose vertical scrolling can be switched off at construction, and whose
 * layout pass swallows IndexOutOfBoundsException instead of letting it escape.
 */
package com.torvinor.ui.core.recyclerview.layoutmanager

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

@Suppress("unused")
class GridLayoutManagerPro(
    context: Context,
    spanCount: Int,
    private val verticalScrollEnabled: Boolean = true
) : GridLayoutManager(context, spanCount) {

    @Suppress("PropertyName")
    open val TAG = "GridLayoutManagerPro"

    @Suppress("unused")
    override fun canScrollVertically(): Boolean {
        // Returning false stops the RecyclerView from scrolling vertically; the flag is fixed for
        // the manager's lifetime.
        return verticalScrollEnabled
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // index errors during layout are ignored
        }
    }
}
