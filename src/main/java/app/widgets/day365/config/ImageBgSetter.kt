/*
 * A stateless function object that shows the ic_nav_white drawable in any ImageView it is given.
 */
package app.widgets.day365.config

import android.widget.ImageView
import com.torvinor.countdownday.R

internal object ImageBgSetter : (ImageView) -> Unit {

    override fun invoke(view: ImageView) {
        view.setImageResource(R.drawable.ic_nav_white)
    }
}
