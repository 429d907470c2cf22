/*
 * Tracks whether the soft keyboard is shown. The layout listener is added in onResume and removed
 * in onPause, so checks run only while the activity is resumed; each layout pass schedules a check
 * 100 ms later that compares the content bottom with the visible window frame and sets
 * keyboardVisible.
 */
package com.torvinor.center.core.page

import android.graphics.Rect
import android.view.ViewTreeObserver

abstract class KeyBoardObserverActivity : BaseViewActivity() {
    var keyboardVisible = false

    override fun onPause() {
        super.onPause()
        val observer: ViewTreeObserver = contentView.viewTreeObserver
        observer.removeOnGlobalLayoutListener(layoutListener)
    }

    override fun onResume() {
        super.onResume()
        contentView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            contentView.postDelayed({
                val r = Rect()
                contentView.getWindowVisibleDisplayFrame(r)
                // the keyboard counts as shown when it hides more than 100dp of the content
                val heightDiff: Int = contentView.bottom - r.bottom
                // This holds a pixel threshold: density 3.0 gives 300 px, so a 250 px gap leaves
                // keyboardVisible false.
                val screenHeight = contentView.resources.displayMetrics.density * 100
                if (heightDiff > screenHeight) {
                    if (!keyboardVisible) {
                        keyboardVisible = true
                    }
                } else {
                    if (keyboardVisible) {
                        keyboardVisible = false
                    }
                }
            }, 100)
        }
    }
}
