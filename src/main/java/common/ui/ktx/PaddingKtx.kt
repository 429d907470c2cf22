package common.ui.ktx

import android.view.View

/** Sets the given paddings (px) of the view, keeping the others. */
fun View.padding(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    setPadding(left ?: paddingLeft, top ?: paddingTop, right ?: paddingRight, bottom ?: paddingBottom)
}
