/*
 * Sets an ImageView's image to the drawable that getAttrDrawable gives for the drawableNavClose
 * attribute on the login activity.
 */
package app.login.handlers

import android.widget.ImageView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.login.LoginAy
import common.android.ktx.getAttrDrawable

class NavCloseIconSetter(private val loginAy: LoginAy) : (ImageView) -> Unit {
    override fun invoke(imageView: ImageView) {
        imageView.setImageDrawable(loginAy.getAttrDrawable(R.attr.drawableNavClose))
    }
}
