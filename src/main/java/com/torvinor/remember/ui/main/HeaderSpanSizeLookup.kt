/*
 * Lets the grid adapter's header, empty, error and footer views span the whole row, while every
 * other item takes one column. Each special view counts only when its size flag is exactly 1.
 */
package com.torvinor.remember.ui.main

import androidx.recyclerview.widget.GridLayoutManager
import com.torvinor.ui.core.recyclerview.layoutmanager.GridLayoutManagerPro

class HeaderSpanSizeLookup(private val pro: GridLayoutManagerPro, private val ay: MainAy) :
    GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return when {
            ay.gridAdapter.headViewSize == 1 && position == 0 -> pro.spanCount
            // The empty and error views are checked at the fixed positions 1 and 2; for example,
            // with spanCount 3 and an error view, position 2 returns 3.
            ay.gridAdapter.emptyViewSize == 1 && position == 1 -> pro.spanCount
            ay.gridAdapter.errorViewSize == 1 && position == 2 -> pro.spanCount
            ay.gridAdapter.footViewSize == 1 && position == ay.gridAdapter.itemCount - 1 -> pro.spanCount
            else -> 1
        }
    }

}
