/*
 * Gives the grid adapter's header, empty, error and footer views a span of pro.spanCount, and
 * every other position a span of 1.
 */
package com.torvinor.remember.ui.main3

import androidx.recyclerview.widget.GridLayoutManager

import com.torvinor.ui.core.recyclerview.layoutmanager.GridLayoutManagerPro

class Main3AySpanSizeLookup(private val pro: GridLayoutManagerPro, private val ay: Main3Ay) :
    GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return when {
            // Each special view is tied to a fixed position: header at 0, empty at 1, error at 2
            // and footer at the last index. For example, with a footer and itemCount 10, position
            // 9 gets the full span.
            ay.gridAdapter.headViewSize == 1 && position == 0 -> {
                pro.spanCount
            }
            ay.gridAdapter.emptyViewSize == 1 && position == 1 -> {
                pro.spanCount
            }
            ay.gridAdapter.errorViewSize == 1 && position == 2 -> {
                pro.spanCount
            }
            ay.gridAdapter.footViewSize == 1 && position == ay.gridAdapter.itemCount - 1 -> {
                pro.spanCount
            }
            else -> {
                1
            }
        }
    }


}
