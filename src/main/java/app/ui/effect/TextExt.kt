package app.ui.effect

import android.widget.TextView
import androidx.annotation.DrawableRes

/** The view's text as a String, empty when there is none. */
fun TextView.getContent(): String = text?.toString() ?: ""

/** Puts the drawables beside the text (0 for none), [padding] px from it. */
fun TextView.setDrawables(
    @DrawableRes left: Int = 0,
    @DrawableRes top: Int = 0,
    @DrawableRes right: Int = 0,
    @DrawableRes bottom: Int = 0,
    padding: Int = 0
) {
    setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    compoundDrawablePadding = padding
}
