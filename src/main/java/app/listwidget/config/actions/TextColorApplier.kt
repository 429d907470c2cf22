/*
 * Sets one text colour on every TextView in the array; an empty array changes nothing.
 */
package app.listwidget.config.actions

import android.widget.TextView

object TextColorApplier : (Array<TextView>, Int) -> Unit {
    override fun invoke(texts: Array<TextView>, color: Int) {
        texts.forEach { it.setTextColor(color) }
    }
}
