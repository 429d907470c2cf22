/*
 * Sets an image view to the drawable the activity's theme resolves for drawableNavClose, so the
 * icon follows the theme.
 */
package app.security.lockset

import android.widget.ImageView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.security.lockset.LockSetAy
import common.android.ktx.getAttrDrawable

class NavCloseIconSetter(private val activity: LockSetAy) : (ImageView) -> Unit {

    override fun invoke(view: ImageView) {
        view.setImageDrawable(activity.getAttrDrawable(R.attr.drawableNavClose))
    }

}
