package lib.common.ext

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat

/** The theme's touch feedback (selectableItemBackground), to lay over a clickable view. */
fun Context.getForegroundDrawable(): Drawable? {
    val value = TypedValue()
    theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
    return ContextCompat.getDrawable(this, value.resourceId)
}
