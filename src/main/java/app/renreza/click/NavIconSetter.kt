/*
 * Sets the given ImageView to the white navigation drawable.
 */
package app.renreza.click

import android.widget.ImageView
import com.torvinor.countdownday.R

/**
 * 导航图标设置器
 */
object NavIconSetter : ((ImageView) -> Unit) {
    override fun invoke(icon: ImageView) {
        icon.setImageResource(R.drawable.ic_nav_white)
    }
}
