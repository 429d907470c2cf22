/*
 * Gives grid cells even horizontal gaps and a top gap on every row after the first, skipping
 * header positions at the start of the adapter; a spanCount of 0 leaves all offsets at zero.
 */
package com.torvinor.ui.core.recyclerview.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 1. 设置 spanCount
 * 2. 如果有 header，设置 headerCount
 * */
class GridItemDecoration(spanCount: Int, spacing: Int = 0, topSpacing: Int = 0, headerCount: Int = 0) :
    RecyclerView.ItemDecoration() {
    var headerCount: Int = 0
    var spanCount = 0
    var spacing = 0 //total spacing
    var topSpacing = 0

    init {
        this.headerCount = headerCount
        this.spanCount = spanCount
        this.spacing = spacing
        this.topSpacing = topSpacing
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (spanCount == 0) {
            return
        }
        // Header items and views with NO_POSITION give a negative p and get no offsets.
        val p = position - headerCount
        if (p < 0) {
            return
        }
        val column = p % spanCount
        val row = p / spanCount
        // Each cell keeps spacing*(spanCount-1)/spanCount in total: with spanCount 3 and spacing
        // 30, columns get left/right 0/20, 10/10 and 20/0.
        val spacing1 = spacing.toFloat() / spanCount
        outRect.left = (spacing1 * column).toInt()
        outRect.right = (spacing - spacing1 * (column + 1)).toInt()
        if (row != 0) {
            outRect.top = topSpacing
        }
    }
}
