/*
 * Sets the given TextView's text colour to white.
 */
package app.listwidget.config.actions

import android.graphics.Color
import android.widget.TextView

object WhiteTextColorSetter : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.setTextColor(Color.WHITE)
    }
}
