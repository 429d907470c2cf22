package app.common.ktx

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Slides [views] (a floating button) out below the screen while the list scrolls down, and back
 * while it scrolls up; [offset] is the gap between the view and the screen's bottom edge.
 */
fun RecyclerView.nestedScroll(views: Array<View>, offset: Int) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy > 0) {
                views.forEach { it.animate().translationY((it.height + offset).toFloat()).start() }
            } else if (dy < 0) {
                views.forEach { it.animate().translationY(0f).start() }
            }
        }
    })
}

/** Fades a list item in as it is bound. */
fun View.setViewState() {
    alpha = 0f
    animate().alpha(1f).setDuration(300).start()
}
