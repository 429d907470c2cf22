/*
 * Puts the white navigation icon drawable on the given ImageView.
 */
package app.widget.dayconfig

import android.widget.ImageView
import com.torvinor.countdownday.R

class NavIconSetter : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        view.setImageResource(R.drawable.ic_nav_white)
    }
}
