/*
 * Applies one color to every given text view id in the wrapped RemoteViews; an empty array changes
 * nothing.
 */
package app.widget.day365

import android.widget.RemoteViews

class WidgetTextColorApplier(private val views: RemoteViews)
    : (IntArray, Int) -> Unit {
    override fun invoke(textIds: IntArray, color: Int) {
        textIds.forEach { views.setTextColor(it, color) }
    }

}
