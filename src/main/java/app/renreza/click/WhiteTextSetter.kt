/*
 * Sets any given TextView's text color to opaque white.
 */
package app.renreza.click

import android.graphics.Color
import android.widget.TextView

/**
 * 白色文字设置器
 */
object WhiteTextSetter : ((TextView) -> Unit) {
    override fun invoke(text: TextView) {
        text.setTextColor(Color.WHITE)
    }
}
