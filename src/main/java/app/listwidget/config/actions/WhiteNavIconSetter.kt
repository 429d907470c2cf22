/*
 * Sets the ic_nav_white drawable as the image of the given ImageView.
 */
package app.listwidget.config.actions

import android.widget.ImageView
import com.torvinor.countdownday.R

object WhiteNavIconSetter : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        view.setImageResource(R.drawable.ic_nav_white)
    }
}
