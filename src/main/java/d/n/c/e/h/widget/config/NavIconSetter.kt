package d.n.c.e.h.widget.config

import android.widget.ImageView
import com.torvinor.countdownday.R

/**
 * Sets the white navigation icon on an [ImageView].
 */
object NavIconSetter : (ImageView) -> Unit {

    override fun invoke(view: ImageView) {
        // This is always the white variant, whatever lies behind the icon.
        view.setImageResource(R.drawable.ic_nav_white)
    }
}
