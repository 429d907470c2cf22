/*
 * Reserves and paints dividers between list items along one axis: getItemOffsets reserves
 * dividerSize after an item (below it when vertical, to its right otherwise), and onDraw fills
 * that gap with the divider drawable across the parent's padded width or height. Both read the
 * adapter's item count on every pass, so the position rules follow the current data, and the
 * public fields can be changed between layouts.
 */
package com.torvinor.ui.core.recyclerview.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class LinearItemDecoration(
    context: Context,
    dividerSize: Int = 0,
    orientation: Int = RecyclerView.VERTICAL,
    dividerDrawable: Drawable = ColorDrawable(Color.TRANSPARENT),
    showFirstDivider: Boolean = false,
    showLastDivider: Boolean = false
) : RecyclerView.ItemDecoration() {
    var dividerSize = dividerSize
    var orientation = RecyclerView.VERTICAL
    /**
     * Assigned from dividerDrawable in the init block; the default transparent ColorDrawable
     * reserves space without visible color.
     */
    var divider: Drawable
    var showFirstDivider = false
    var showLastDivider = false

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)
        val ca = parent.adapter
        val itemCount = ca?.itemCount ?: 0
        // Zero offset for the last item, for item 0 when showFirstDivider is set and for the
        // second-to-last item when showLastDivider is set; e.g. 5 items, size 8, showLastDivider:
        // positions 0–2 get 8, positions 3 and 4 get 0. With no adapter itemCount is 0, so only
        // position -1 matches the last-item test.
        val size: Int = if (itemPosition == 0 && showFirstDivider || itemPosition == itemCount - 2 && showLastDivider || itemPosition == itemCount - 1) {
            0
        } else {
            dividerSize
        }
        if (orientation == RecyclerView.VERTICAL) {
            outRect.bottom = size
        } else {
            outRect.right = size
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val ca = parent.adapter
        val itemCount = ca?.itemCount ?: 0
        val childCount = parent.childCount
        var left: Int
        var top: Int
        var right: Int
        var bottom: Int
        if (orientation == RecyclerView.VERTICAL) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            // Only attached children are visited, so dividers are drawn just for visible items,
            // each starting at the child's bottom edge plus its bottom margin.
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val itemPosition = parent.getChildAdapterPosition(child)
                val params = child.layoutParams as RecyclerView.LayoutParams
                top = child.bottom + params.bottomMargin
                // A zero-height bound draws nothing for position 0 with showFirstDivider and for
                // the last two positions with showLastDivider.
                bottom = top + if (itemPosition == 0 && showFirstDivider || itemPosition == itemCount - 1 && showLastDivider || itemPosition == itemCount - 2 && showLastDivider) 0 else dividerSize
                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }
        } else {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val itemPosition = parent.getChildAdapterPosition(child)
                val params = child.layoutParams as RecyclerView.LayoutParams
                left = child.right + params.rightMargin
                right = left + if (itemPosition == 0 && showFirstDivider || itemPosition == itemCount - 1 && showLastDivider || itemPosition == itemCount - 2 && showLastDivider) 0 else dividerSize
                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }
        }
    }

    init {
        this.dividerSize = dividerSize
        this.orientation = orientation
        this.divider = dividerDrawable
        this.showFirstDivider = showFirstDivider
        this.showLastDivider = showLastDivider
    }
}
