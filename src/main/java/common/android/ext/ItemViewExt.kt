package common.android.ext

import android.view.View

/** A recycled row view starts its binding as a fresh one: fully opaque, unmoved, unscaled. */
fun View.resetItemView() {
    alpha = 1f
    translationX = 0f
    translationY = 0f
    scaleX = 1f
    scaleY = 1f
}
