/*
 * Linear layout manager with the same two changes as the grid one: a constructor flag can disable
 * vertical scrolling, and an IndexOutOfBoundsException from a layout pass is caught and dropped.
 */
package com.torvinor.ui.core.recyclerview.layoutmanager

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

@Suppress("unused")
class LinearLayoutManagerPro(
    context: Context,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false,
    private val verticalScrollEnabled: Boolean = true
) : LinearLayoutManager(context, orientation, reverseLayout) {

    @Suppress("PropertyName")
    open val TAG = "LinearLayoutMangerPro"

    @Suppress("unused")
    override fun canScrollVertically(): Boolean {
        // Only vertical scrolling is gated; with HORIZONTAL orientation, horizontal scrolling
        // keeps the superclass behaviour.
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
