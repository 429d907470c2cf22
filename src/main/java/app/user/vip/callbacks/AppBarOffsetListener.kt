/*
 * Makes the VIP screen's toolbar appear as the app bar collapses. The collapsed fraction of the
 * scroll range sets the title's opacity and the alpha of a toolbar background built from the
 * theme's colorBg. A flag on the activity records which side of the halfway point the bar is on.
 */
package app.user.vip.callbacks

import android.graphics.Color
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.torvinor.countdownday.R.attr
import com.torvinor.remember.R
import com.torvinor.remember.ui.user.vip.UserVipAy
import kotlin.math.abs
import common.ktx.view.getAttrColor

// 折叠时改变toolbar颜色，根据alpha值设置颜色
class AppBarOffsetListener(private val activity: UserVipAy) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val offset = abs(verticalOffset)
        // Example: an offset of -150 over a 300 px scroll range gives 0.5, so the background alpha
        // becomes 127.
        val alpha = offset.toFloat() / activity.findViewById<AppBarLayout>(R.id.abl_parent).totalScrollRange
        activity.findViewById<TextView>(R.id.tvToolbarTitle).alpha = alpha
        val r = Color.red(activity.getAttrColor(attr.colorBg))
        val g = Color.green(activity.getAttrColor(attr.colorBg))
        val b = Color.blue(activity.getAttrColor(attr.colorBg))
        activity.findViewById<Toolbar>(R.id.tlTitle)
            .setBackgroundColor(Color.argb((255 * alpha).toInt(), r, g, b))
        // Below half the flag is set to true; at or above half it is set to false.
        if (alpha < 0.5) {
            if (!activity.initialized) activity.initialized = true else return
        } else {
            if (activity.initialized) activity.initialized = false else return
        }
    }
}
