/*
 * Sets the text colour of the given TextView to white.
 */
package app.widget.dayconfig

import android.graphics.Color
import android.widget.TextView

class WhiteTextColorSetter : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.setTextColor(Color.WHITE)
    }
}
