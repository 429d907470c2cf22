/*
 * A function object that sets the given ImageView's image to the drawable that the activity's
 * theme supplies for the drawableNavClose attribute.
 */
package app.user.info

import android.widget.ImageView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.info.UserInfoAy
import common.android.ktx.getAttrDrawable

class NavIconLambda(val activity: UserInfoAy) : (ImageView) -> Unit {

    override fun invoke(icon: ImageView) {
        icon.setImageDrawable(activity.getAttrDrawable(R.attr.drawableNavClose))
    }
}
