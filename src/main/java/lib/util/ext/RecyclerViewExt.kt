package lib.util.ext

import androidx.recyclerview.widget.RecyclerView

/** Turns the list's default item animations off, so changed rows are redrawn in place. */
fun RecyclerView.removeDefaultItemAnimator() {
    itemAnimator = null
}
