package common.util.ext

import android.view.ViewGroup
import androidx.core.widget.NestedScrollView

/**
 * Keeps the page where the user scrolled it: the scroll view takes focus before its fields, so a
 * field that gains focus while laid out does not make it jump.
 */
fun NestedScrollView.setupScrollView() {
    descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
    isFocusableInTouchMode = true
}
