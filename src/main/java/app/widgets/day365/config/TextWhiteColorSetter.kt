/*
 * A stateless function object that sets any given TextView's text color to opaque white.
 */
package app.widgets.day365.config

import android.widget.TextView

internal object TextWhiteColorSetter : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        view.setTextColor(android.graphics.Color.WHITE)
    }
}
