/*
 * Function object that resolves the drawableNavClose theme attribute through the given activity
 * and sets the resulting drawable on the image view it receives.
 */
package app.login.wechat

import android.widget.ImageView
import common.android.ktx.getAttrDrawable
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.login4wechat.Login4WechatAy

class NavCloseIconSetter(private val activity: Login4WechatAy) : (ImageView) -> Unit {
    override fun invoke(imageView: ImageView) {
        val theme = activity
        val drawable = theme.getAttrDrawable(R.attr.drawableNavClose)
        imageView.setImageDrawable(drawable)
    }
}
