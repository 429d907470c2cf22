/*
 * Linear layout manager whose smoothScrollToPosition runs a LinearSmoothScroller with a custom
 * per-pixel speed, reusing this manager's own scroll vector so direction follows its orientation
 * and reverse setting.
 */
package com.torvinor.ui.core.recyclerview.layoutmanager

import android.graphics.PointF
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class ScrollSpeedLinearLayoutManger protected constructor() :
    LinearLayoutManager(null) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val preScrollDistance = 0f
        val linearSmoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Returns milliseconds per pixel; preScrollDistance is 0f, so the result is 0 for
                // any density and computed scroll durations come out as 0 ms.
                return preScrollDistance / displayMetrics.density
            }

            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                return this@ScrollSpeedLinearLayoutManger.computeScrollVectorForPosition(targetPosition)
            }
        }
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }
}
