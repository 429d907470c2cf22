package base.ui.ktx

import android.app.Activity
import com.google.android.material.appbar.AppBarLayout
import com.torvinor.countdownday.R

/**
 * Collapses the page's app bar (abl_parent) after its list changed.
 */
fun Activity.collapsedAppbar() {
    findViewById<AppBarLayout>(R.id.abl_parent)?.setExpanded(false)
}
