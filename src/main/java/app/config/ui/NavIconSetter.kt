/*
 * Gives an ImageView the white navigation drawable ic_nav_white.
 */
package app.config.ui

import android.widget.ImageView
import com.torvinor.countdownday.R

object NavIconSetter : (ImageView) -> Unit {
    override fun invoke(v: ImageView) {
        v.setImageResource(R.drawable.ic_nav_white)
    }
}
