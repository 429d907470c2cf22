package app.user.info

import android.widget.ImageView
import app.util.AppUtils
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.info.UserInfoAy

class NavIconLambda(val activity: UserInfoAy) : (ImageView) -> Unit {

    override fun invoke(icon: ImageView) {
        // Read from a theme attribute, so the icon follows the current theme.
        icon.setImageDrawable(AppUtils.getDrawableFromAttr(activity, R.attr.drawableNavClose))
    }
}
