/*
 * Sets a TextView's text color to plain white.
 */
package app.config.ui

import android.graphics.Color
import android.widget.TextView

object WhiteTextSetter : (TextView) -> Unit {
    override fun invoke(v: TextView) {
        v.setTextColor(Color.WHITE)
    }
}
