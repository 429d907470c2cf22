package d.n.c.e.h.widget.config

import android.graphics.Color
import android.widget.TextView

/**
 * Sets the text color of a [TextView] to white.
 */
object TextColorWhiteSetter : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        // The color is a fixed white, independent of the theme, and the object holds no state.
        view.setTextColor(Color.WHITE)
    }
}
